/*
 * Handles the version-check reply for MainActivity. A network failure shows an error toast. A
 * reply with status "1" opens UpdateManager's dialog with the version, the description and a force
 * flag.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.entity.wrapper.CheckVersionWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.UpdateManager;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class VersionCheckCallback extends AjaxCallBack<String> {
	final MainActivity activity;

	VersionCheckCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String resultBody) {
		super.onSuccess(resultBody);
		LogUtil.logMessage(resultBody);
		CheckVersionWrapper wrapper = new Gson().fromJson(resultBody, CheckVersionWrapper.class);
		// Replies with any other status are ignored and no dialog appears.
		if (wrapper.getStatus().equals("1")) {
			String isUpdate = wrapper.getData().getIsupgrade();
			// The update is forced only when isupgrade is exactly "1". A blank value or any other
			// value, such as "0", gives an optional update.
			boolean force = false;
			if (!CommonUtils.isBlank(isUpdate)) {
				force = (isUpdate.equals("1") ? true : false);
			}
			new UpdateManager(activity.activity,
					wrapper.getData().getVint(), wrapper.getData().getSrcdes(),
					force, activity.activityHelper).showUpdateDialog();
		}
	}

}

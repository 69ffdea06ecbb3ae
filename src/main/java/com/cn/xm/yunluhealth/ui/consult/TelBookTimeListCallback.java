/*
 * Handles the reply to the doctor time list request. A status "1" reply passes its data to
 * buildTimeTable, any other status shows the server message, and a network failure shows the
 * network_error toast.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderTimeListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class TelBookTimeListCallback extends AjaxCallBack<String> {
	final TelBookActivity activity;
	TelBookTimeListCallback(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	};

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		Gson gson = new Gson();
		// Unlike the order callbacks, the parsed wrapper stays local and is not stored on the
		// activity.
		OrderTimeListWrapper timeListWrapper = gson.fromJson(t,
				OrderTimeListWrapper.class);
		if (timeListWrapper.getStatus().equals("1")) {
			activity.buildTimeTable(timeListWrapper.getData());
		} else {
			CommonUtils.showToast(activity.activity,
					timeListWrapper.getMsg());
		}
	};
};

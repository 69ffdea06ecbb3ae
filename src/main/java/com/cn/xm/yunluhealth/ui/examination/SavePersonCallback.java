/*
 * Handles the server's reply to saving a person's details. On status "1" it sends the examinee
 * list back to the calling screen and closes. Otherwise it shows the server's message and keeps
 * the form open.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.TjrIdWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class SavePersonCallback extends AjaxCallBack<String> {

	final ExaEditInfoAcitivty activity;

	SavePersonCallback(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		// The dialog shown by SubmitInfoDialogListener is dismissed first, in both outcomes.
		activity.dialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		LogUtil.logMessage(result);
		activity.dialog.dismiss();
		Gson gson = new Gson();
		TjrIdWrapper tjrIdWrapper = gson.fromJson(result,
				TjrIdWrapper.class);
		if ("1".equals(tjrIdWrapper.getStatus())) {
			// Position -1 is the case where the saved entry is at index 0 and still lacks the
			// server-side tjr_id, which is copied in from the reply.
			if (activity.position == -1) {
				activity.examinates.get(0).setId(tjrIdWrapper.getData().getTjr_id());
			}
			Intent intent = new Intent();
			intent.putExtra("values", activity.examinates);
			// Result code 1, with the list under "values", mirrors the extra name the list screen
			// sent on the way in.
			activity.setResult(1, intent);
			activity.finish();

		} else {
			CommonUtils.showToast(activity.context, tjrIdWrapper.getMsg());
		}
	}

}

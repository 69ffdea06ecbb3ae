/*
 * Reports the Alipay result for a heart order. Success shows the send_heart_success toast and
 * finishes the activity; failure shows the returned message and leaves the screen open.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

class SendHeartResultListener implements AlipayTask.ResultListener {
	final SendHeartActivity activity;
	SendHeartResultListener(SendHeartActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		CommonUtils.showToastRes(activity.activity,
				R.string.send_heart_success);
		activity.activity.finish();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.activity, message);
	}
}

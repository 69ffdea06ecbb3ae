/*
 * Reacts to the WxPayTask result. On success it starts payment through wxPayHelper; on failure it
 * shows the message and closes payDialog.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class SendHeartWxPayListener implements WxPayTask.PayResultListener {
	final SendHeartActivity activity;
	SendHeartWxPayListener(SendHeartActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		activity.wxPayHelper.pay();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.context, message);
		activity.payDialog.dismiss();
	}
}

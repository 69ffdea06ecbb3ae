/*
 * Receives the prepay step of PrivateDoctorPayActivity's WeChat task. Success calls pay() on the
 * stored wxPay; failure shows the message and closes the order dialog that was left open for
 * WeChat.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class PrivateDoctorWxPayCallback implements WxPayTask.PayResultListener {
	final PrivateDoctorPayActivity activity;
	PrivateDoctorWxPayCallback(PrivateDoctorPayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		// The prepay order is ready; the result comes back as the "wxpay" event.
		activity.wxPay.pay();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.context, message);
		activity.payDialog.dismiss();
	}
}

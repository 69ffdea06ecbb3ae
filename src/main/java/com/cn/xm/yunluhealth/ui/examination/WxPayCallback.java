/*
 * Receives the outcome of the WeChat payment preparation: success starts the actual payment
 * through activity.wxPayTask, and failure reports the message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class WxPayCallback implements WxPayTask.PayResultListener {

	final ExaConfirmPayActivity activity;

	WxPayCallback(ExaConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String string) {

		// The success string is not used; pay() runs on the same task that reported success.
		activity.wxPayTask.pay();
	}

	@Override
	public void onFailure(String string) {
		CommonUtils.showToast(activity.context, string);
		// The dialog left open by OrderMessageCallback for the WeChat path is closed here.
		activity.payDialog.dismiss();
	}

}

/*
 * Receives the payment task result for LinepayActivity: success calls wechatPay.pay(), and failure
 * shows the message and closes the progress dialog.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class WxPayCallback implements WxPayTask.PayResultListener {
	final LinepayActivity activity;

	WxPayCallback(LinepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String s) {
		activity.wechatPay.pay();
	}

	@Override
	public void onFailure(String s) {
		CommonUtils.showToast(activity.context, s);
		activity.payDialog.dismiss();
	}

	

}

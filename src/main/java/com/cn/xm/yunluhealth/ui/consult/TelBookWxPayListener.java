package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class TelBookWxPayListener implements WxPayTask.PayResultListener {
	final TelBookActivity activity;
	TelBookWxPayListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		// On success payment continues through wxPayment. payDialog, left open by
		// TelBookOrderCallback, is dismissed only on failure.
		activity.wxPayment.pay();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.context, message);
		activity.payDialog.dismiss();
	}
}

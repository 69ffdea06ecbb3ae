/*
 * Handles the reply to the heart order request. Both outcomes re-enable the confirm button and
 * close payDialog. A status "1" reply then starts Alipay or WeChat payment, and any other status
 * shows the server message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class SendHeartRequestCallback extends AjaxCallBack<String> {
	final SendHeartActivity activity;
	SendHeartRequestCallback(SendHeartActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		activity.confirmButton.setEnabled(true);
		activity.payDialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	};

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.confirmButton.setEnabled(true);
		activity.payDialog.dismiss();
		Gson gson = new Gson();
		// orderMessage is replaced before the status check, so it holds the latest reply even when
		// that reply is an error.
		activity.orderMessage = gson.fromJson(t, OrderMessageWrapper.class);
		if (activity.orderMessage.getStatus().equals("1")) {
			// payMethod 1 selects Alipay; every other value goes to WeChat Pay.
			if (activity.payMethod == 1) {
				activity.payWithAlipay();
			} else {
				activity.payWithWxPay();
			}
		} else {
			CommonUtils.showToast(activity.activity,
							activity.orderMessage.getMsg());
		}

	}
};

/*
 * Handles the server's reply to the order request. On a status of "1" it passes control to Alipay
 * or WeChat payment according to payType; otherwise it shows the server's message. On a network
 * failure it resets the screen.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class OrderMessageCallback extends AjaxCallBack<String> {

	final ExaConfirmPayActivity activity;

	OrderMessageCallback(ExaConfirmPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		// Both outcomes re-enable the confirm button that ConfirmPayDialogListener disabled, so
		// the user can retry.
		activity.confirmBuyView.setEnabled(true);
		activity.payDialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		LogUtil.logMessage(result);
		activity.confirmBuyView.setEnabled(true);
		Gson gson = new Gson();
		// The parsed wrapper is kept on the activity, where the payment methods that follow can
		// read it.
		activity.orderWrapper = gson.fromJson(result,
				OrderMessageWrapper.class);
		if (activity.orderWrapper.getStatus().equals("1")) {
			// payType 1 selects Alipay, and the dialog is closed before it starts. Any other value
			// goes to WeChat with payDialog still showing; in that path WxPayCallback closes it
			// only on failure.
			if (activity.payType == 1) {
				activity.payDialog.dismiss();
				activity.payWithAlipay();
			} else {
				activity.payWithWechat();
			}
		} else {
			activity.payDialog.dismiss();
			CommonUtils.showToast(activity.activity,
					activity.orderWrapper.getMsg());
		}
	}

}

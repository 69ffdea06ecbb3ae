/*
 * Handles the reply to the booking order. It re-enables the confirm button and parses the order
 * into orderMessage. On status "1" it starts Alipay or WeChat payment; otherwise it closes
 * payDialog and shows the server message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class TelBookOrderCallback extends AjaxCallBack<String> {
	final TelBookActivity activity;
	TelBookOrderCallback(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.confirmButton.setEnabled(true);
		activity.payDialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	};

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.confirmButton.setEnabled(true);
		Gson gson = new Gson();
		activity.orderMessage = gson.fromJson(t, OrderMessageWrapper.class);
		if (activity.orderMessage.getStatus().equals("1")) {
			// payType "1" goes to Alipay and closes payDialog first. Any other value goes to
			// payByWechat with the dialog still showing.
			if (activity.payType.equals("1")) {
				activity.payDialog.dismiss();
				activity.payByAlipay();
			} else {
				activity.payByWechat();
			}
		} else {
			activity.payDialog.dismiss();
			CommonUtils.showToast(activity.activity,
					activity.orderMessage.getMsg());
		}
	};
};

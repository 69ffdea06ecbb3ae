/*
 * Creates a heart order once a token arrives. It disables the confirm button, shows a progress
 * dialog, and sends the doctor id, user id, pay method and amount, with the reply going to
 * payCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class SendHeartPayListener implements PairCallback {
	final SendHeartActivity activity;
	SendHeartPayListener(SendHeartActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// With a "false" token, neither the button nor the dialog changes.
		if (!token.equals("false")) {
			activity.confirmButton.setEnabled(false);
			activity.payDialog = CommonUtils.showMessageDialog(
					activity.context, "创建订单。。。");
			activity.payDialog.show();
			// 创建订单
			YunluApi
					.addSxOrder(activity.payCallback,
							token, activity.doctor.getId(),
							userId,
							String.valueOf(activity.payMethod), String.valueOf(activity.amount),
							"");
		}
	}
}

/*
 * Creates the booking order when accept runs. It disables the confirm button and shows a progress
 * dialog, then sends the doctor, user, pay type, price, duration, start and end time, date text,
 * phone and disease text, with the reply going to orderCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class TelBookOrderListener implements PairCallback {
	final TelBookActivity activity;
	TelBookOrderListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// The token is not compared with "false" here, so the order is sent whatever token
		// arrives.
		activity.confirmButton.setEnabled(false);
		activity.payDialog = CommonUtils.showMessageDialog(
				activity.context, "创建订单");
		activity.payDialog.show();
		YunluApi
				.addOrderType2(activity.orderCallback,
						token,
						activity.doctor.getId(),
						userId, activity.payType,
						String.valueOf(activity.price),
						String.valueOf(activity.duration),
						activity.orderTime, activity.formatEndTime(activity.orderTime),
						activity.dateText.getText().toString(),
						activity.phoneEdit.getText().toString(),
						activity.diseaseEdit.getText().toString()
						);
	}
}

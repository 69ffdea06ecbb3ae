/*
 * After the token check, records the plan choice and service period on PrivateDoctorPayActivity,
 * then sends the order with the price that matches the plan.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.YunluApi;

import java.util.Calendar;

/**
 * 私人医生下单：按所选的周/月套餐设置weekSelected和服务期限，再创建订单（周 addOrderType4，月 addOrderType5）
 */
class PrivateDoctorConfirmCallback implements PairCallback {
	final PrivateDoctorPayActivity activity;
	PrivateDoctorConfirmCallback(PrivateDoctorPayActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// A token of "false" skips everything, so weekSelected, beginTime and endTime keep their
		// earlier values.
		if (!token.equals("false")) {
			// payByAlipay/payByWechat read weekSelected; the paid screen shows beginTime 至 endTime.
			activity.weekSelected = activity.weekIcon.isSelected();
			Calendar calendar = Calendar.getInstance();
			// beginTime is now, formatted by DateUtil.formatDate; endTime goes through the same
			// format after the period is added.
			activity.beginTime = DateUtil.formatDate(calendar.getTime());
			if (activity.weekSelected) {
				// The week plan adds 7 days. The month plan adds one calendar month, which
				// Calendar clamps: from the 31st, with a 30-day month next, the period ends on the
				// 30th.
				calendar.add(Calendar.DAY_OF_MONTH, 7);
			} else {
				calendar.add(Calendar.MONTH, 1);
			}
			activity.endTime = DateUtil.formatDate(calendar.getTime());

			activity.confirmBuyButton.setEnabled(false);
			activity.payDialog = CommonUtils.showMessageDialog(activity.context, "创建订单");
			activity.payDialog.show();
			if (activity.weekSelected) {
				YunluApi.addOrderType4(activity.callback, token, activity.doctor.getId(), userId,
						String.valueOf(activity.payType), activity.doctor.getPdwPrice(), "");
			} else {
				YunluApi.addOrderType5(activity.callback, token, activity.doctor.getId(), userId,
						String.valueOf(activity.payType), activity.doctor.getPdyPrice(), "");
			}
		}
	}
}

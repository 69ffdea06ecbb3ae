/*
 * Handles the Alipay result for a private-doctor plan. Success posts a "paied" event, opens
 * PrivateDoctorPaidActivity with the visit count, service period, doctor, paid flag and order
 * serial, and finishes the pay screen. Failure only shows the message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

import java.util.HashMap;

/**
 * A paid plan goes on as the WeChat result 0 does in PrivateDoctorPayActivity.onEventMainThread.
 */
class PrivateDoctorAlipayCallback implements AlipayTask.ResultListener {
	final PrivateDoctorPayActivity activity;
	PrivateDoctorAlipayCallback(PrivateDoctorPayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		// Posted before leaving so that DoctorActivity and PicTextConsultActivity finish too.
		HashMap<String, Object> paied = new HashMap<String, Object>();
		paied.put("paied", true);
		EventBus.getDefault().post(paied);
		activity.intent = new Intent(activity.activity, PrivateDoctorPaidActivity.class);
		// The week plan gives 1 visit and the month plan 4.
		if (activity.weekIcon.isSelected()) {
			activity.intent.putExtra("times", 1);
		} else {
			activity.intent.putExtra("times", 4);
		}
		// beginTime and endTime were set by PrivateDoctorConfirmCallback when the order was sent.
		activity.intent.putExtra("beginTime", activity.beginTime);
		activity.intent.putExtra("endTime", activity.endTime);
		activity.intent.putExtra("doctor", activity.doctor);
		activity.intent.putExtra("pay", true);
		// order_sn comes from orderMessage, which the order reply stored before payment began.
		activity.intent.putExtra("orderId", activity.orderMessage.getData().getOrder_sn());
		activity.activity.startActivity(activity.intent);
		activity.activity.finish();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.activity, message);
	}
}

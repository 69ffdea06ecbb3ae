/*
 * Handles the Alipay result for a picture-and-text consultation order. Success builds an intent
 * for DiseaseDescribeActivity with the doctor, a paid flag, the order serial and the fixed codes
 * "0" and "2", then starts it; failure only shows the message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * A paid order continues to the disease description, as the WeChat result 0 does in
 * PicTextConsultActivity.onEventMainThread.
 */
class PicTextAlipayCallback implements AlipayTask.ResultListener {
	final PicTextConsultActivity activity;
	PicTextAlipayCallback(PicTextConsultActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		activity.intent = new Intent(activity.activity, DiseaseDescribeActivity.class);
		activity.intent.putExtra("doctor", activity.doctor);
		activity.intent.putExtra("pay", true);
		activity.intent.putExtra("diseasefrom", "0");
		activity.intent.putExtra("diseasetype", "2");
		// orderMessage was stored by PicTextPayCallback before payment started, so its order_sn is
		// the order just paid.
		activity.intent.putExtra("orderId", activity.orderMessage.getData().getOrder_sn());
		// The consultation screen is not finished here, so it stays below the description screen.
		activity.activity.startActivity(activity.intent);
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.activity, message);
	}
}

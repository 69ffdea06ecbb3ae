/*
 * Click handler on PrivateDoctorPaidActivity. It opens DiseaseDescribeActivity for the paid
 * private-doctor order, passing the doctor, the order id and the isPaid flag, with "1" and "2" as
 * the diseasefrom and diseasetype codes.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;

/**
 * "请用图文咨询": opens the disease description for the private-doctor order, with the same extras
 * as DoctorActivity's private-doctor branch.
 */
class PrivateDoctorPaidClickListener implements View.OnClickListener {
	final PrivateDoctorPaidActivity activity;
	PrivateDoctorPaidClickListener(PrivateDoctorPaidActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activity, DiseaseDescribeActivity.class);
		intent.putExtra("doctor", activity.doctor);
		intent.putExtra("orderId", activity.orderId);
		intent.putExtra("pay", activity.isPaid);
		intent.putExtra("diseasefrom", "1");
		intent.putExtra("diseasetype", "2");
		// The paid screen is not finished, so back returns to it.
		activity.startActivity(intent);
	}
}

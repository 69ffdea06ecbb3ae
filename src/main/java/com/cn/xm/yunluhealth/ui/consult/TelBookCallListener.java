package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class TelBookCallListener implements PairCallback {
	final TelBookActivity activity;
	TelBookCallListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// Requests the doctor's times for activity.date, with the response going to timeListCallback.
		YunluApi
		.getDoctorDtime(activity.timeListCallback,
				token, activity.doctor.getId(), activity.date);

	}
}

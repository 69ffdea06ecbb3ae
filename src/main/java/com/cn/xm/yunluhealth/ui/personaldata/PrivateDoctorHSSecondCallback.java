package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Sends the same request as PrivateDoctorHSCallback, with the user id before the token.
 */
class PrivateDoctorHSSecondCallback implements PairCallback {

	final PrivateDoctorHSActivity activity;
	PrivateDoctorHSSecondCallback(PrivateDoctorHSActivity activity){
		this.activity=activity;
	}
	@Override
	public void accept(String token, String userId) {
		activity.loading = true;
		YunluApi.getUnpaidSickDescriptionList(activity.questionCallback, userId, token
				, activity.order.getOrder_sn(),String.valueOf(activity.page));
	}

}

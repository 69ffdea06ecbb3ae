package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Sends the same request as PrivateDoctorHSCallback, with the token before the uid.
 */
class PrivateDoctorHSSecondCallback implements PairCallback {

	final PrivateDoctorHSActivity activity;
	PrivateDoctorHSSecondCallback(PrivateDoctorHSActivity activity){
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		activity.loading = true;
		YunluApi.getUnpaidSickDescriptionList(activity.questionCallback, accessToken, uid
				, activity.order.getOrder_sn(),String.valueOf(activity.page));
	}

}

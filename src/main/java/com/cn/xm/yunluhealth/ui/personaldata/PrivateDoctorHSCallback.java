package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page of unpaid descriptions for this order. The user id comes before the
 * token.
 */
class PrivateDoctorHSCallback implements PairCallback {

	final PrivateDoctorHSActivity activity;
	PrivateDoctorHSCallback(PrivateDoctorHSActivity activity){
		this.activity=activity;
	}
	@Override
	public void accept(String token, String userId) {
		activity.loading = true;
		YunluApi.getUnpaidSickDescriptionList(activity.questionCallback,userId, token,
				activity.order.getOrder_sn(),String.valueOf(activity.page));
	}

}

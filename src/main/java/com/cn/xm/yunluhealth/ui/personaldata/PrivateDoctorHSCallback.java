package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page of unpaid descriptions for this order. The token comes before the
 * uid.
 */
class PrivateDoctorHSCallback implements PairCallback {

	final PrivateDoctorHSActivity activity;
	PrivateDoctorHSCallback(PrivateDoctorHSActivity activity){
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		activity.loading = true;
		YunluApi.getUnpaidSickDescriptionList(activity.questionCallback,accessToken, uid,
				activity.order.getOrder_sn(),String.valueOf(activity.page));
	}

}

package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page for this doctor and order. The user id comes before the token here.
 */
class PDConsultCallback implements PairCallback {
	final PDConsultActivity activity;
	PDConsultCallback(PDConsultActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String token, String userId) {
		activity.loading = true;
		YunluApi.getSickDescriptionListByDoctor(activity.questionCallback, userId, token, activity.doctor.getId(), activity.order.getOrder_sn(), String.valueOf(activity.page));
	}
}

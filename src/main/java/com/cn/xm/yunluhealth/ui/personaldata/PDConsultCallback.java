package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page for this doctor and order. The token comes before the uid here.
 */
class PDConsultCallback implements PairCallback {
	final PDConsultActivity activity;
	PDConsultCallback(PDConsultActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		activity.loading = true;
		YunluApi.getSickDescriptionListByDoctor(activity.questionCallback, accessToken, uid, activity.doctor.getId(), activity.order.getOrder_sn(), String.valueOf(activity.page));
	}
}

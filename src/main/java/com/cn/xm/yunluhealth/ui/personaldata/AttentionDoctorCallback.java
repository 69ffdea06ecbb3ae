package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * uid "false" means no usable login, so no request is sent. Pages use pageIndex.
 */
class AttentionDoctorCallback implements PairCallback {

	final AttentionDoctorActivity activity;
	AttentionDoctorCallback(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		if (!uid.equals("false")) {
			YunluApi.getFocusDoctorList(activity.doctorsCallback, String.valueOf(activity.pageIndex), uid, accessToken);
		}
	}

	
}

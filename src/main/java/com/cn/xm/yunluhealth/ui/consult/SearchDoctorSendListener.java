package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class SearchDoctorSendListener implements PairCallback {
	final SearchDoctorActivity activity;
	SearchDoctorSendListener(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// Nothing is requested when token is "false"; otherwise the list is filtered by the current
		// provinceId and cityId.
		if (!token.equals("false")) {
			YunluApi.getHospitalList(activity.hospitalCallback, token,
					activity.provinceId, activity.cityId);
		}
	}
}

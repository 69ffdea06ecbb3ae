/*
 * Requests one page of doctors, pageIndex, once a token arrives. It filters by search text,
 * department, hospital, province and city, and results go to doctorCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class SearchDoctorOrderListener implements  PairCallback {
	final SearchDoctorActivity activity;
	SearchDoctorOrderListener(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// loading is set to true only when a request is actually sent.
			activity.loading = true;
			YunluApi.getDoctorList(activity.doctorCallback, String.valueOf(activity.pageIndex),
					activity.searchEdit.getText().toString(), activity.selectedDepartmentId,
					activity.selectedHospitalId, token,activity.provinceId,activity.cityId);
		}
	}
}

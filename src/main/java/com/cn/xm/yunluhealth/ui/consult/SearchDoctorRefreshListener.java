package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;

class SearchDoctorRefreshListener implements PairCallback {
	final SearchDoctorActivity activity;
	SearchDoctorRefreshListener(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		// setRefreshing() on doctorListView runs only when token is not the string "false".
		if (!token.equals("false")) {
			activity.doctorListView.setRefreshing();
		}
	}
}

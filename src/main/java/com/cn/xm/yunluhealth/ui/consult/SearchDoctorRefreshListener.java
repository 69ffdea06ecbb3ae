package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;

class SearchDoctorRefreshListener implements PairCallback {
	final SearchDoctorActivity activity;
	SearchDoctorRefreshListener(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String url, String token) {
		// setRefreshing() on doctorListView runs only when url is not the string "false".
		if (!url.equals("false")) {
			activity.doctorListView.setRefreshing();
		}
	}
}

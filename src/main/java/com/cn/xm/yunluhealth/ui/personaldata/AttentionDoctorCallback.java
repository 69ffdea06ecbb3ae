package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * uid "false" means no usable login, so no request is sent and the loading dialog and refresh
 * state are closed. Pages use pageIndex.
 */
class AttentionDoctorCallback implements PairCallback {

	final AttentionDoctorActivity activity;
	AttentionDoctorCallback(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		if (!uid.equals("false")) {
			activity.loading = true;
			YunluApi.getFocusDoctorList(activity.doctorsCallback, String.valueOf(activity.pageIndex), uid, accessToken);
		} else {
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
		}
	}

	
}

package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * token "false" means no usable login, so no request is sent and the loading dialog and refresh
 * state are closed. Pages use pageIndex.
 */
class AttentionDoctorCallback implements PairCallback {

	final AttentionDoctorActivity activity;
	AttentionDoctorCallback(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			activity.loading = true;
			YunluApi.getFocusDoctorList(activity.doctorsCallback, String.valueOf(activity.pageIndex), token, userId);
		} else {
			activity.loadingDialog.dismiss();
			activity.refreshListView.onRefreshComplete();
		}
	}

	
}

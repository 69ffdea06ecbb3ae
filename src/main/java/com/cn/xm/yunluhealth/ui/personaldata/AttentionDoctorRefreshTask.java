package com.cn.xm.yunluhealth.ui.personaldata;

/**
 * Only calls onRefreshComplete() on the list view.
 */
class AttentionDoctorRefreshTask implements Runnable {

	final AttentionDoctorActivity activity;
	AttentionDoctorRefreshTask(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}

}

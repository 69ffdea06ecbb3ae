/*
 * Holds a SearchDoctorActivity and, when run, tells its doctor list view that the refresh has
 * finished; it sends no request and changes no other state.
 */
package com.cn.xm.yunluhealth.ui.consult;

/**
 * Only ends the pull-to-refresh spinner on the doctor list.
 */
class NoNetworkRefreshRunnable implements Runnable {
	final SearchDoctorActivity activity;
	NoNetworkRefreshRunnable(SearchDoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.doctorListView.onRefreshComplete();
	}
}

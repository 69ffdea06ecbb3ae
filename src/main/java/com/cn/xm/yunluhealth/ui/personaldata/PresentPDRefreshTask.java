package com.cn.xm.yunluhealth.ui.personaldata;

/**
 * Only calls onRefreshComplete() on the list view, as the response callbacks also do.
 */
class PresentPDRefreshTask implements Runnable {
	final PresentPDActivity activity;
	PresentPDRefreshTask(PresentPDActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	}
	
}

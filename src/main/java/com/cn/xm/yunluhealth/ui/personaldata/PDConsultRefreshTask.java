package com.cn.xm.yunluhealth.ui.personaldata;

/**
 * Only calls onRefreshComplete() on the list view, as the response callbacks also do.
 */
class PDConsultRefreshTask implements Runnable {

	final PDConsultActivity activity;
	PDConsultRefreshTask(PDConsultActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.listView.onRefreshComplete();
	}
	
}

/*
 * A Runnable that only ends the refresh animation on CompletedOrderFragment's list.
 */
package com.cn.xm.yunluhealth.ui.fragment;

class CompletedRefreshTask implements Runnable {

	final CompletedOrderFragment completedFragment;

	CompletedRefreshTask(CompletedOrderFragment group) {
		this.completedFragment = group;
	}

	@Override
	public void run() {
		completedFragment.listView.onRefreshComplete();
	}
}

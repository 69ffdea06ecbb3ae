/*
 * A Runnable that ends the refresh animation on CancelOrderFragment's list and does nothing else.
 */
package com.cn.xm.yunluhealth.ui.fragment;

class CancelRefreshTask implements Runnable {

	final CancelOrderFragment cancelFragment;

	CancelRefreshTask(CancelOrderFragment group) {
		this.cancelFragment = group;
	}

	@Override
	public void run() {
		cancelFragment.listView.onRefreshComplete();
	}
}

/*
 * A Runnable that ends the refresh animation on both of ConsultFragment's lists, current first and
 * then history.
 */
package com.cn.xm.yunluhealth.ui.fragment;

class ConsultRefreshTask implements Runnable {

	final ConsultFragment consultFragment;

	ConsultRefreshTask(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public void run() {
		consultFragment.currentList.onRefreshComplete();
		consultFragment.historyList.onRefreshComplete();
	}
}

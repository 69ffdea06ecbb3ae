/*
 * A Runnable that only ends the refresh animation on UnPayOrderFragment's list.
 */
package com.cn.xm.yunluhealth.ui.fragment;

class UnPayRefreshTask implements Runnable {

	final UnPayOrderFragment unPayFragment;

	UnPayRefreshTask(UnPayOrderFragment unpay) {
		this.unPayFragment = unpay;
	}

	@Override
	public void run() {
		unPayFragment.listView.onRefreshComplete();
	}

}

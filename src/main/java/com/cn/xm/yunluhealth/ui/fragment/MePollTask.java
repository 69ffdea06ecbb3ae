/*
 * Calls MeFragment.loadData and then posts itself on the fragment's handler again five seconds
 * later, so it keeps repeating until it is removed from that handler.
 */
package com.cn.xm.yunluhealth.ui.fragment;

class MePollTask implements Runnable {

	final MeFragment meFragment;

	MePollTask(MeFragment group) {
		this.meFragment = group;
	}

	@Override
	public void run() {
		meFragment.loadData();
		meFragment.handler.postDelayed(this, 5 * 1000);
	}
}

/*
 * Forwards each page selection in MainActivity's pager to updateTabs, so the tab styling and title
 * follow the page; scroll callbacks do nothing.
 */
package com.cn.xm.yunluhealth;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		activity.updateTabs(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}

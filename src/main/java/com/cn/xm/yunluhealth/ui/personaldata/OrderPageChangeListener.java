/*
 * Keeps the OrderActivity tab indicators in step with its ViewPager by passing each newly selected
 * page index to updateTabState. Scroll progress and scroll-state changes are ignored.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderActivity activity;

    OrderPageChangeListener(OrderActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        activity.updateTabState(index);
    }
}

package com.cn.xm.yunluhealth.ui.personaldata;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrderActivity activity;

    OrderPageChangeListener(OrderActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        activity.updateTabState(index);
    }
}

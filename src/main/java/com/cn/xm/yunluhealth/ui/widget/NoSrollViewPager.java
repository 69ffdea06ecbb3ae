/*
 * ViewPager that never takes touch input, so swiping does nothing while setCurrentItem still
 * changes pages.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只通过 setCurrentItem 切换页面。
 */
public class NoSrollViewPager extends ViewPager {

	public NoSrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false from both methods leaves every touch event to the children and keeps the
		// pager from ever starting a drag.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}

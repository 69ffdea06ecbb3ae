/*
 * Ad carousel built on ViewPager. initAdv stores the ad views, builds one indicator dot per ad,
 * installs AdvPagerAdapter and DotIndicatorListener (both given this pager) and starts a Timer
 * that runs AutoScrollTask every period milliseconds. stopAutoScroll and startAutoScroll pause and
 * resume that timer later.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 广告轮播：一页一个广告视图，向后无限翻页（第 n 页显示第 n % 广告数 个），下方圆点标出当前广告，
 * 每隔 period 毫秒自动翻到下一页。
 */
public class AdvViewPage extends ViewPager {

	Activity activity;
	/**
	 * Read by AdvPagerAdapter on every page request; the list passed to initAdv is stored as is.
	 */
	List<View> advItems;
	int currentIndex;
	int previousIndex;
	private int period;
	private Timer timer;

	public AdvViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param dotItemLayout 每个圆点的布局，dotViewId 为其中显示圆点背景的视图
	 */
	public void initAdv(Activity activity, ArrayList<View> views, int period, LinearLayout dotLayout,
			int dotItemLayout, int dotViewId, int focusedRes, int normalRes) {
		this.activity = activity;
		this.advItems = views;
		this.period = period;
		currentIndex = 0;
		previousIndex = 0;
		// Clearing first keeps a repeated initAdv from adding a second row of dots.
		dotLayout.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			View dot = LayoutInflater.from(activity).inflate(dotItemLayout, dotLayout, false);
			// Only the first dot gets focusedRes, matching currentIndex 0.
			dot.findViewById(dotViewId).setBackgroundResource(i == 0 ? focusedRes : normalRes);
			dotLayout.addView(dot);
		}
		setAdapter(new AdvPagerAdapter(this));
		setOnPageChangeListener(new DotIndicatorListener(this, dotLayout, dotViewId, normalRes, focusedRes));
		startAutoScroll();
	}

	public void startAutoScroll() {
		// 少于两个广告时不需要轮播
		if (advItems == null || advItems.size() < 2) {
			return;
		}
		// Cancelling a running timer first keeps repeated calls from stacking two timers.
		stopAutoScroll();
		// The true argument makes the timer thread a daemon, and the task runs on that thread, not
		// the UI thread. Timer rejects a period of zero or less, so period must be positive once
		// there are two ads.
		timer = new Timer(true);
		timer.schedule(new AutoScrollTask(this), period, period);
	}

	public void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so it is dropped and startAutoScroll
			// creates a new one.
			timer = null;
		}
	}
}

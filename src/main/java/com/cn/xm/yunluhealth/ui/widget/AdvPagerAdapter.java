/*
 * Page adapter that reads AdvViewPage's advItems list directly; each page is a new FrameLayout
 * wrapping one ad view, and the frame itself is the page key.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * AdvViewPage 的页面：每页一个容器，放入第 position % 广告数 个广告视图（同一视图只能在一页中，
 * 取用时从上一页的容器移过来）。
 */
class AdvPagerAdapter extends PagerAdapter {

	final AdvViewPage page;

	AdvPagerAdapter(AdvViewPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		int size = page.advItems.size();
		// With zero or one ad the real size is used, so a single ad cannot be swiped; two or more
		// give an effectively unbounded count for forward paging.
		return size < 2 ? size : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 ads position 7 shows ad 1.
		View adv = page.advItems.get(position % page.advItems.size());
		// A view can have only one parent, so the ad is detached from an earlier page's frame
		// before it is added here; addView would throw otherwise.
		if (adv.getParent() != null) {
			((ViewGroup) adv.getParent()).removeView(adv);
		}
		FrameLayout frame = new FrameLayout(container.getContext());
		frame.addView(adv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(frame);
		return frame;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

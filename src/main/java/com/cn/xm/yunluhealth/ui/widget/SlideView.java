/*
 * Horizontal row whose content can be dragged left by up to slideWidth pixels. Touch moves scroll
 * the view directly, clamped to that width. autoSettle or closeSlide then animate to fully open or
 * closed through a Scroller that computeScroll drives frame by frame, while reset snaps closed
 * with no animation.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.cn.xm.yunluhealth.R;

public class SlideView extends LinearLayout {

	private LinearLayout contentLayout;
	private Context context;
	private Scroller scroller;
	/**
	 * Given in dip and converted to pixels in init.
	 */
	private int slideWidth = 120;

	public SlideView(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.setOrientation(HORIZONTAL);
		context = getContext();
		scroller = new Scroller(context);
		inflate(context, R.layout.slide_view_merge, this);
		contentLayout = (LinearLayout) findViewById(R.id.view_content);

		// E.g. at a display density of 2, 120 dip becomes 240 pixels.
		slideWidth = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, slideWidth, getResources()
						.getDisplayMetrics()));
	}

	public void addContent(View child) {
		contentLayout.addView(child);
	}

	public void reset() {
		if (getScrollX() != 0) {
			this.scrollTo(0, 0);
		}
	}

	public void closeSlide() {
		if (getScrollX() != 0) {
			smoothScrollTo(0, 0);
		}
	}

	/**
	 * 判断是开门还是关门
	 * 
	 * @param actionUp
	 *            true 开门.false 关门
	 */
	public void autoSettle(boolean actionUp) {
		// Within 20 pixels of closed it closes, within 20 of fully open it opens, and in between
		// actionUp decides; with slideWidth 240, a scroll of 100 opens on actionUp and closes
		// otherwise.
		int scroll = getScrollX();
		if (scroll != 0) {
			if (scroll < 20) {
				smoothScrollTo(0, 0);
			} else if (scroll < slideWidth - 20) {
				if (actionUp) {
					smoothScrollTo(slideWidth, 0);
				} else {
					smoothScrollTo(0, 0);
				}
			} else {
				smoothScrollTo(slideWidth, 0);
			}
		}
	}

	private float lastX = 0;
	private float lastY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			float y = event.getY();
			float changeX = x - lastX;
			float changeY = y - lastY;
			lastX = x;
			lastY = y;
			// only follow mostly horizontal moves
			if (Math.abs(changeX) < Math.abs(changeY) * 2 || changeX == 0) {
				// E.g. a step of 10 across and 6 down is ignored, since 10 is under twice 6.
				break;
			}
			// A finger moving left gives a negative change and so a larger scroll; the result is
			// clamped to 0..slideWidth.
			float newScrollX = getScrollX() - changeX;
			newScrollX = newScrollX < 0 ? 0 : newScrollX > slideWidth ? slideWidth
					: newScrollX;
			scrollTo((int) newScrollX, 0);

			break;
		}

		}
		// The event always goes on to LinearLayout, and its return value for the down event
		// decides whether later move events reach this view.
		return super.onTouchEvent(event);
	}

	private void smoothScrollTo(int destX, int destY) {

		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel, so closing from 240 pixels takes 720 ms.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();

	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame applies its position and requests another frame,
		// until it finishes.
		if (scroller.computeScrollOffset()) {
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

}

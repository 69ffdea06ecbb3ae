/*
 * Gesture callbacks that drive a WheelView through its package-level scroller, scroll task and
 * scroll methods.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 滚轮的手势：按下停住滚动，拖动时条目跟随手指，快速滑动时惯性滚动。
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;

	WheelGestureListener(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stops any fling or snap in progress so the finger takes over; returning true keeps the
		// detector reporting the rest of the gesture.
		wheel.scroller.forceFinished(true);
		wheel.removeCallbacks(wheel.scrollTask);
		wheel.justifying = false;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		wheel.startScrolling();
		// distanceY is the previous y minus the current y, so a 30 px drag down gives -30 here and
		// scrollBy(30).
		wheel.scrollBy(Math.round(-distanceY));
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		wheel.fling((int) velocityY);
		return true;
	}
}

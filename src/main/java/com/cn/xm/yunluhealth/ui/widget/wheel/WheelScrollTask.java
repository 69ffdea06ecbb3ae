/*
 * One animation frame for WheelView, reposted every FRAME_DELAY ms while the scroller runs.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 滚动动画的一帧：按 Scroller 的位置移动条目；惯性滚动结束后对齐到条目，对齐结束后停止滚动。
 */
class WheelScrollTask implements Runnable {

	final WheelView wheel;

	WheelScrollTask(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		boolean more = wheel.scroller.computeScrollOffset();
		int y = wheel.scroller.getCurrY();
		// Scroller positions count from 0, so only the change since the last frame is applied.
		int delta = y - wheel.lastScrollY;
		wheel.lastScrollY = y;
		if (delta != 0) {
			wheel.scrollBy(delta);
		}
		if (more && !wheel.scroller.isFinished()) {
			wheel.postDelayed(this, WheelView.FRAME_DELAY);
		} else if (wheel.justifying) {
			wheel.finishScrolling();
		} else {
			wheel.justify();
		}
	}
}

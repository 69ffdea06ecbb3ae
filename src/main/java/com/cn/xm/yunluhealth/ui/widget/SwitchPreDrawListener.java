/*
 * Pre-draw hook that fires at most once while the button's measured flag stays true. On the first
 * pass with the flag false, it sets the flag and passes the measured width and height to the
 * callback. Later passes do nothing.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.ViewTreeObserver;

class SwitchPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MySwitchButton switchButton;
	private final MySwitchButton.OnSizeMeasuredListener callback;

	SwitchPreDrawListener(MySwitchButton switchButton,
			MySwitchButton.OnSizeMeasuredListener callback) {
		this.switchButton = switchButton;
		this.callback = callback;
	}

	@Override
	public boolean onPreDraw() {
		if (!switchButton.measured) {
			switchButton.measured = true;
			int h = switchButton.getMeasuredHeight();
			int w = switchButton.getMeasuredWidth();
			if (callback != null) {
				callback.onSizeMeasured(w, h);
			}
		}
		// Returning true lets each draw pass go ahead.
		return true;
	}
}

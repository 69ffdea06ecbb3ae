/*
 * When MySwitchButton reports its measured size, slides the given view from zero out to the on
 * offset over animDuration. The view keeps its end position, and a listener swaps the background
 * as the slide begins.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;
import android.view.animation.TranslateAnimation;

class SwitchOnSlideCallback implements MySwitchButton.OnSizeMeasuredListener {
	final MySwitchButton switchButton;
	private final View view;

	SwitchOnSlideCallback(MySwitchButton switchButton, View view) {
		this.switchButton = switchButton;
		this.view = view;
	}

	@Override
	public void onSizeMeasured(int width, int height) {
		int centerW = switchButton.centerView.getWidth();
		// The distance is the button width minus the centre view's width plus 5 px; for example,
		// 100 - 40 + 5 = 65. The view ends 65 px to the right.
		switchButton.slideDistance = width - centerW + 5;
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
				switchButton.slideDistance, 0.0F, 0.0F);
		translateAnimation.setDuration(switchButton.animDuration);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new SwitchOnSlideAnimListener(
				this));
		view.startAnimation(translateAnimation);
	}
}

/*
 * When MySwitchButton reports its measured size, slides the given view from the off offset back to
 * zero over animDuration. The view keeps its end position, and a listener swaps the background as
 * the slide begins.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;
import android.view.animation.TranslateAnimation;

class SwitchOffSlideCallback implements MySwitchButton.OnSizeMeasuredListener {
	final MySwitchButton switchButton;
	private final View view;

	SwitchOffSlideCallback(MySwitchButton switchButton, View view) {
		this.switchButton = switchButton;
		this.view = view;
	}

	@Override
	public void onSizeMeasured(int width, int height) {
		int centerW = switchButton.centerView.getWidth();
		// The distance is the button width minus the centre view's width plus 5 px; for example,
		// 100 - 40 + 5 = 65. It is stored on the button.
		switchButton.slideDistance = width - centerW + 5;
		TranslateAnimation translateAnimation = new TranslateAnimation(
				switchButton.slideDistance, 0.0F, 0.0F, 0.0F);
		translateAnimation.setDuration(switchButton.animDuration);
		translateAnimation.setFillAfter(true);
		translateAnimation
				.setAnimationListener(new SwitchOffSlideAnimListener(this));
		view.startAnimation(translateAnimation);
	}
}

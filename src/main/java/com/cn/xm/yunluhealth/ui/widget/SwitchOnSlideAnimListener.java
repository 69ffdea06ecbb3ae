/*
 * Listener for the on slide. When the slide starts, it sets the on background on the
 * MySwitchButton held by its SwitchOnSlideCallback. It also runs a half-to-full alpha fade on the
 * button for the same animDuration, so the fade and the slide run together.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cn.xm.yunluhealth.R;

class SwitchOnSlideAnimListener implements Animation.AnimationListener {

	final SwitchOnSlideCallback callback;

	SwitchOnSlideAnimListener(SwitchOnSlideCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		callback.switchButton.setBackgroundResource(R.drawable.icon_set_swithon);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		alphaAnimation.setDuration(callback.switchButton.animDuration);
		callback.switchButton.startAnimation(alphaAnimation);
	}
}

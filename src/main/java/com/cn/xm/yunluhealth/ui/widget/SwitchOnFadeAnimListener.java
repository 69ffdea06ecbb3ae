/*
 * When its animation starts, switches a MySwitchButton to the on background. It then fades the
 * button in from half to full opacity over the button's animDuration, so the new image appears
 * while the animation runs.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cn.xm.yunluhealth.R;

class SwitchOnFadeAnimListener implements Animation.AnimationListener {
	final MySwitchButton switchButton;

	SwitchOnFadeAnimListener(MySwitchButton switchButton) {
		this.switchButton = switchButton;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switchButton.setBackgroundResource(R.drawable.icon_set_swithon);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		alphaAnimation.setDuration(switchButton.animDuration);
		switchButton.startAnimation(alphaAnimation);
	}
}

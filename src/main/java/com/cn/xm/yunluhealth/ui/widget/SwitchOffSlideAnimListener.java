package com.cn.xm.yunluhealth.ui.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cn.xm.yunluhealth.R;

class SwitchOffSlideAnimListener implements Animation.AnimationListener {

	final SwitchOffSlideCallback callback;

	SwitchOffSlideAnimListener(SwitchOffSlideCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		callback.switchButton.setBackgroundResource(R.drawable.icon_set_swithoff);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		alphaAnimation.setDuration(callback.switchButton.animDuration);
		callback.switchButton.startAnimation(alphaAnimation);
	}
}

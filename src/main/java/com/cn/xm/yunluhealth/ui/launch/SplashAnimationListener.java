/*
 * Acts only when the splash animation ends: it opens LoginActivity if LoginManager.loadLogin
 * returns null for the splash activity, otherwise MainActivity, then finishes the splash screen.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.content.Intent;
import android.view.animation.Animation;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.util.LoginManager;

/**
 * 闪屏动画结束：未登录进入登录界面，已登录进入主界面
 */
class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent;
		if (LoginManager.loadLogin(activity) == null) {
			intent = new Intent(activity, LoginActivity.class);
		} else {
			intent = new Intent(activity, MainActivity.class);
		}
		activity.startActivity(intent);
		// Finishing takes the splash off the back stack, so Back from the next screen does not
		// return to it.
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Splash screen: it refreshes Umeng online parameters, clears the app's notifications, then fades
 * the splash image from 0.3 to full opacity over 1500 ms. SplashAnimationListener decides what
 * follows the animation. When the launch only brought an existing task to the front, it finishes
 * at once instead of replaying the splash.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.cn.xm.yunluhealth.R;
import com.umeng.analytics.MobclickAgent;

/**  
 * 应用启动闪屏
 */
public class SplashActivity extends Activity{
	private ImageView splashImage;
	private AlphaAnimation fadeAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		
		// 向Umeng服务器监测最新在线参数
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(true);
		
		// 取消消息通知
		NotificationManager NM = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has posted.
		NM.cancelAll();
		
		// The system sets this flag when it reuses a running task, for example a relaunch from the
		// home screen while the app is already open.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			/** 初始化布局文件 */
			splashImage = (ImageView) findViewById(R.id.bg);
			splashImage.setImageResource(R.drawable.loading);
			fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeAnimation.setDuration(1500);
			// fillAfter keeps the image at full opacity after the animation ends.
			fadeAnimation.setFillAfter(true);
			fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
			splashImage.startAnimation(fadeAnimation);
		}

	}
}

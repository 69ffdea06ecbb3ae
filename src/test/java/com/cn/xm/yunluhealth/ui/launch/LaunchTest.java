package com.cn.xm.yunluhealth.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends AppTest {

	@Test
	public void splashLeadsToLoginWithoutStoredLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), waitForStarted(LoginActivity.class).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeadsToMainWithStoredLogin() {
		signIn("13900000001", "张三");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitForStarted(MainActivity.class);
		assertTrue(splash.isFinishing());
	}
}

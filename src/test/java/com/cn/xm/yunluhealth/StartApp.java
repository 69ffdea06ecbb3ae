/*
 * Runs the app's start as one Robolectric test. It starts StubServer on a free port unless
 * yunlu.api is already set, sets up SplashActivity and advances the main looper two seconds so
 * that delayed navigation fires. If the splash started another activity, that activity is built
 * from the captured intent, because Robolectric does not launch started intents on its own. NATIVE
 * graphics mode makes draw produce real pixels for the PNG.
 */
package com.cn.xm.yunluhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cn.xm.yunluhealth.ui.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start (README): the launcher activity under Robolectric, against the stand-in server
 * (started here unless -Dyunlu.api points elsewhere). Prints the visible texts of the screen it shows
 * and saves a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		if (System.getProperty("yunlu.api") == null)
			System.setProperty("yunlu.api", new StubServer().start(0).getBaseUrl());
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs every task posted for up to two seconds, including the splash's delayed start of
		// the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null)
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : AppTest.texts(root)) System.out.println("  " + text);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A path relative to the working directory; target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}
}

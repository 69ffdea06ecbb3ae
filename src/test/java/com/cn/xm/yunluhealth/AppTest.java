package com.cn.xm.yunluhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared test helper: the stand-in server on 127.0.0.1, waiting for async replies, a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new StubServer().start(0);
			System.setProperty("yunlu.api", server.getBaseUrl());
		}
	}

	/** Screens left by a test stay subscribed; each test starts with a new bus. */
	@After
	public void resetEventBus() throws Exception {
		for (Class<?> bus : new Class<?>[] {com.android.pc.ioc.event.EventBus.class, de.greenrobot.event.EventBus.class}) {
			Field field = bus.getDeclaredField("defaultInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds, or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) return;
			} catch (Exception ignored) {
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the given text. */
	protected static void waitForToast(final String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The next activity that was started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until an activity of the class is started and returns its intent. */
	protected static Intent waitForStarted(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent i = nextStarted();
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())))
				i = nextStarted();
			found[0] = i;
			return i != null;
		});
		return found[0];
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** All visible texts under a view. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers a user through the app's own API class and stores the login as the app does. */
	protected static Login signIn(String phone, String name) {
		final String[] reply = new String[1];
		AjaxCallBack<String> cb = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				reply[0] = s;
			}
		};
		YunluApi.getRegisterCode(phone, "", cb);
		waitFor(() -> reply[0] != null);
		reply[0] = null;
		YunluApi.registerUser(phone, "secret1", server.lastSmsCode(phone), "0", "0", cb);
		waitFor(() -> reply[0] != null);
		Login login = new Gson().fromJson(reply[0], LoginWrapper.class).getData();
		if (name != null) {
			login.setName(name);
			login.setOld("30");
			login.setSex("1");
		}
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		LoginManager.saveLogin(ctx, login);
		PreferenceUtils.saveString("phone", phone, ctx);
		PreferenceUtils.saveString("psw", "secret1", ctx);
		return login;
	}
}

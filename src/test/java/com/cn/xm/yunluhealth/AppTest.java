/*
 * Base class for Robolectric tests that drive real activities against a local StubServer.
 * startServer points the yunlu.api property at the server once per JVM, so every YunluApi call in
 * any test reaches it, and offline swaps the property for a while. waitFor is the central loop: it
 * idles the main looper and polls a condition, so HTTP replies, EventBus posts and handler
 * messages can land. The other helpers build on it and on settle. After each test, screens made
 * with open are torn down and both EventBus singletons are cleared.
 */
package com.cn.xm.yunluhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import stubserver.StubServer;

/** Shared test helper: the stand-in server on 127.0.0.1, waiting for async replies, a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static and started once, so data recorded by the server, such as requests and SMS codes,
	 * carries over between test classes in the same JVM, and counts from requests add up across
	 * tests.
	 */
	protected static StubServer server;
	/**
	 * Only activities built through open are kept here; those built with start are never
	 * destroyed.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, and getBaseUrl reports the URL the server
			// really listens on.
			server = new StubServer().start(0);
			System.setProperty("yunlu.api", server.getBaseUrl());
		}
	}

	/** Destroys the screens a test opened; screens left by a test stay subscribed, so each test also starts with a new bus. */
	@After
	public void closeScreensAndResetEventBus() throws Exception {
		for (ActivityController<?> c : screens) {
			try {
				// A screen the test has already finished may throw on these steps; the exception
				// is dropped so the remaining screens are still torn down.
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		screens.clear();
		// Nulling the static defaultInstance field makes the next getDefault build a new bus,
		// which drops subscribers left by screens built with start; getDeclaredField throws if
		// either class lacks that field.
		for (Class<?> bus : new Class<?>[] {com.android.pc.ioc.event.EventBus.class, de.greenrobot.event.EventBus.class}) {
			Field field = bus.getDeclaredField("defaultInstance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds, or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) {
		// The 10000 ms deadline uses the wall clock, not the looper's clock, because network
		// replies come from real threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything already posted to the main looper, for example HTTP callbacks
			// delivered there.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// An exception from the condition counts as not yet true, so a condition may touch
				// views that do not exist yet.
				if (Boolean.TRUE.equals(condition.call())) return;
			} catch (Exception ignored) {
			}
			// Checked only after a fresh evaluation, so a condition that has just become true is
			// never reported as a timeout.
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
		// Calling equals on text means a null latest toast compares false instead of throwing.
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
			// Intents of other classes are taken off the started queue and skipped, so later calls
			// cannot see them.
			while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())))
				i = nextStarted();
			found[0] = i;
			return i != null;
		});
		return found[0];
	}

	/** Idles the looper and advances the clock so that layout passes and short delays run. */
	protected static void settle() {
		// 300 ms of looper time runs delayed runnables due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Runs the steps while the server cannot be reached. */
	protected static void offline(Runnable steps) {
		String api = System.getProperty("yunlu.api");
		// Binds and then closes a loopback socket to get a port that nothing listens on, so
		// requests fail with a connection error.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("yunlu.api", "http://127.0.0.1:" + closed.getLocalPort() + "/Api/");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step does not leave later tests offline.
			System.setProperty("yunlu.api", api);
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static Intent intent(Class<?> cls) {
		return new Intent(app(), cls);
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, intent(cls));
	}

	/** Builds the screen as start does and destroys it after the test (EventBus, chat polling). */
	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	/** All visible texts under a view. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden or gone view is skipped along with its whole subtree, and empty TextViews are
		// left out.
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
		// Idling after the click runs the work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the views, joined by spaces. */
	protected static String join(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		// The separator goes in only after the first text; texts "30" and "1" give "30 1".
		for (int id : ids) b.append(b.length() > 0 ? " " : "").append(text(a, id));
		return b.toString();
	}

	/** The shown dialog that displays the text, or null. */
	private static Dialog dialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
		return null;
	}

	/** Waits for the shown dialog that displays the text and taps its button. */
	protected static void tapDialogButton(String text, int buttonId) {
		waitFor(() -> dialogWith(text) != null);
		// The dialog is looked up again after the wait, because the waiting lambda cannot return
		// it.
		dialogWith(text).findViewById(buttonId).performClick();
	}

	/** Turns the wheel of the shown wheel dialog to the index and confirms. */
	protected static void pickWheel(int index) {
		// Takes the latest dialog, so the wheel dialog must be the last one shown.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wheel)).setCurrentItem(index);
		d.findViewById(R.id.btnConfirm).performClick();
		settle();
	}

	/** Data rows of a pull-to-refresh list (without its header and footer rows). */
	protected static int rows(PullToRefreshListView plv) {
		ListAdapter a = plv.getRefreshableView().getAdapter();
		// The cast requires the list adapter to be a HeaderViewListAdapter; the wrapped adapter's
		// count leaves out the header and footer rows.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	/** The view of a data row of a pull-to-refresh list (its list position is one past its index). */
	protected static View dataRow(PullToRefreshListView plv, int index) {
		ListView list = plv.getRefreshableView();
		// getChildAt indexes only visible children, so the list position is offset by the first
		// visible one; index 2 with first visible position 1 gives child 2, and a row scrolled off
		// screen gives null.
		return list.getChildAt(index + 1 - list.getFirstVisiblePosition());
	}

	protected static String rowText(PullToRefreshListView plv, int index, int id) {
		return ((TextView) dataRow(plv, index).findViewById(id)).getText().toString();
	}

	/** Waits for the list's rows, then taps the row at the position (in a pull-to-refresh list 0 is the pull header). */
	protected static void tapRow(AbsListView list, int position) {
		// Waiting for count > position makes sure the position exists in the adapter; it must also
		// be on screen for getChildAt to return its view.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		settle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle();
	}

	/** Taps a data row of a pull-to-refresh list (its list position is one past its index). */
	protected static void tapRow(PullToRefreshListView plv, int index) {
		tapRow(plv.getRefreshableView(), index + 1);
	}

	/** Scrolls to the end of the list and lets it come to rest there. */
	protected static void scrollToEnd(PullToRefreshListView plv) {
		ListView list = plv.getRefreshableView();
		// At most 30 half-height steps, stopping once the last item is visible.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			settle();
		}
		// Reports the idle scroll state directly, so the list's end-of-scroll handling runs as it
		// would after the user stops scrolling.
		plv.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
	}

	/** Drags the list down from its top by 300 px and lets go. */
	protected static void pull(PullToRefreshListView plv) {
		ListView list = plv.getRefreshableView();
		// Scrolls back to the top first, because a pull is only taken as a refresh from there.
		for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
			settle();
		}
		// One more full-height scroll up so the first row is fully shown.
		list.scrollListBy(-list.getHeight());
		settle();
		long t = SystemClock.uptimeMillis();
		// A down at y 10, moves to 40, 200 and 310 at 20 ms intervals, then an up at 310: a 300 px
		// downward drag.
		float[] ys = {10, 40, 200, 310};
		for (int i = 0; i < ys.length; i++)
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 310, 0));
		settle();
	}

	/** How many requests of the API method the server has had. */
	protected static int requests(String method) {
		int n = 0;
		// The trailing space keeps prefixes apart: "addOrder " does not match a log line for
		// "addOrderType3".
		for (String line : server.getLog()) if (line.startsWith(method + " ")) n++;
		return n;
	}

	/** The amount in yuan of the last payment asked of Alipay (the total_fee of its order info). */
	protected static String alipayAmount() {
		// Keeps the text between the quotes after total_fee=; if that key is missing, replaceAll
		// returns the whole order info unchanged.
		return PayTask.lastOrderInfo().replaceAll(".*total_fee=\"([^\"]*)\".*", "$1");
	}

	/** Posts through the app's API class and waits for the reply. */
	protected static String call(Consumer<AjaxCallBack<String>> request) {
		final String[] reply = new String[1];
		// Only onSuccess is overridden, so a failed request never fills reply and the wait times
		// out after 10 s.
		request.accept(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				reply[0] = s;
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** A free picture-text question to doctor 1, made through the app's own call; returns its id. */
	protected static String ask(Login login, String mainsick) {
		// sickdesid and the other detail fields are empty, type "1", from "0", doctorid "1",
		// order_sn empty.
		String reply = call(cb -> YunluApi.addOrder(login.getId(), "", login.getAccessToken(), mainsick, "", "", "", "", "1", "0", "1", "", cb));
		// Reads data.sickdesId from the JSON reply; a reply without it throws.
		return new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("data").get("sickdesId").getAsString();
	}

	/** A picture-text order for the doctor, made through the app's own call; returns its order_sn. */
	protected static String order(Login login, String doctorId) {
		// paytype "1", money "30" and empty content.
		String reply = call(cb -> YunluApi.addOrderType3(cb, login.getAccessToken(), doctorId, login.getId(), "1", "30", ""));
		return new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("data").get("order_sn").getAsString();
	}

	/** Registers a user through the app's own API class and stores the login as the app does. */
	protected static Login signIn(String phone, String name) {
		call(cb -> YunluApi.getRegisterCode(phone, "", cb));
		// The code is taken from what the server recorded for the preceding getRegisterCode;
		// coordinates are "0" and "0".
		String reply = call(cb -> YunluApi.registerUser(phone, "secret1", server.lastSmsCode(phone), "0", "0", cb));
		Login login = new Gson().fromJson(reply, LoginWrapper.class).getData();
		// A null name leaves the profile fields as the server returned them; otherwise age "30"
		// and sex "1" are set alongside it.
		if (name != null) {
			login.setName(name);
			login.setOld("30");
			login.setSex("1");
		}
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// The login and the phone and password are stored in preferences, so screens built
		// afterwards find a signed-in user.
		LoginManager.saveLogin(ctx, login);
		PreferenceUtils.saveString("phone", phone, ctx);
		PreferenceUtils.saveString("psw", "secret1", ctx);
		return login;
	}
}

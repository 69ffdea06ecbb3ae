package com.cn.xm.yunluhealth.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Helpers of the consult screens' tests; the screens a test opens are destroyed after it (EventBus, chat polling). */
public abstract class ConsultTest extends AppTest {
	private final List<ActivityController<?>> screens = new ArrayList<>();

	protected <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c);
		return c.get();
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> c : screens) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
	}

	/** Idles the looper and advances the clock so that layout passes and short delays run. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** How many requests of the API method the server has had. */
	static int requests(String method) {
		int n = 0;
		for (String line : server.getLog()) if (line.startsWith(method + " ")) n++;
		return n;
	}

	static String str(int id) {
		return app().getString(id);
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The texts of the activity's views, as "[a, b]". */
	static String texts(Activity a, int... ids) {
		List<String> out = new ArrayList<>();
		for (int id : ids) out.add(text(a, id));
		return out.toString();
	}

	/** Runs the steps while the server cannot be reached. */
	static void offline(Runnable steps) {
		String api = System.getProperty("yunlu.api");
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("yunlu.api", "http://127.0.0.1:" + closed.getLocalPort() + "/Api/");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try {
			steps.run();
		} finally {
			System.setProperty("yunlu.api", api);
		}
	}

	/** Posts through the app's API class and waits for the reply. */
	static String call(Consumer<AjaxCallBack<String>> request) {
		final String[] reply = new String[1];
		request.accept(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				reply[0] = s;
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Drags the list down from its top by 300 px and lets go. */
	static void pull(PullToRefreshListView plv) {
		ListView list = plv.getRefreshableView();
		for (int i = 0; i < 30 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight() / 2);
			settle();
		}
		list.scrollListBy(-list.getHeight());
		settle();
		long t = SystemClock.uptimeMillis();
		float[] ys = {10, 40, 200, 310};
		for (int i = 0; i < ys.length; i++)
			plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 310, 0));
		settle();
	}

	/** Checks the title and message of the app's shown question dialog and taps its OK button. */
	static void dialogOk(String title, String message) {
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) d.findViewById(R.id.inquiry_dialog_title)).getText().toString());
		assertEquals(message, ((TextView) d.findViewById(R.id.inquiry_dialog_content)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		settle();
	}
}

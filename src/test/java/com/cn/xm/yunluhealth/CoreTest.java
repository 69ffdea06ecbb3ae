package com.cn.xm.yunluhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.ui.personaldata.SettingActivity;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Title bar, version check, token refresh and logout. */
public class CoreTest extends AppTest {

	/** Server log lines from index `from` on. */
	static List<String> logSince(int from) {
		List<String> log = server.getLog();
		return log.subList(from, log.size());
	}

	@Test
	public void titleBarShowsTitleAndBackClosesScreen() {
		Intent i = new Intent(app(), WebActivity.class).putExtra("url", "about:blank").putExtra("title", "帮助");
		WebActivity web = start(WebActivity.class, i);
		assertEquals("帮助", text(web, R.id.btn_title_center));
		View back = web.findViewById(R.id.imgbtn_title_left);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void newerVersionOffersDownloadAndForcedCancelClosesApp() {
		signIn("13900000031", "李四");
		int mark = server.getLog().size();
		server.publishVersion("9.9", false);
		try {
			start(MainActivity.class);
			tapDialogButton("发现新版本 ：9.9", R.id.positiveButton);
			ShadowAlertDialog progress = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("正在更新", progress.getTitle().toString());
			assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress));
			// the APK comes from the stand-in server; the hard-coded /sdcard/updateAPK/ cannot be written here
			waitFor(() -> logSince(mark).stream().anyMatch(l -> l.startsWith("download /Uploads/app/")));
			waitForToast("网络断开，请稍候再试");

			server.publishVersion("9.9", true);
			MainActivity main = start(MainActivity.class);
			tapDialogButton("强制更新提示 ", R.id.negativeButton);
			assertTrue(main.isFinishing());
		} finally {
			server.publishVersion("1.0", false);
		}
	}

	@Test
	public void expiredTokenLogsInAgainThenCallGoesThrough() {
		int minutes;
		Login old;
		synchronized (server) {
			minutes = server.state().get("tokenMinutes").getAsInt();
			server.state().addProperty("tokenMinutes", -1);
		}
		try {
			old = signIn("13900000032", "王五");
		} finally {
			synchronized (server) {
				server.state().addProperty("tokenMinutes", minutes);
			}
		}
		int mark = server.getLog().size();
		start(MainActivity.class);
		waitFor(() -> logSince(mark).stream().anyMatch(l -> l.startsWith("getNewVersion")));
		List<String> log = logSince(mark);
		String relogin = log.stream().filter(l -> l.startsWith("loginUser") && l.contains("tel=13900000032")).findFirst().get();
		String version = log.stream().filter(l -> l.startsWith("getNewVersion")).findFirst().get();
		assertTrue(relogin, relogin.contains("password=secret1") && relogin.endsWith("-> 1 登录成功"));
		assertTrue(log.indexOf(relogin) < log.indexOf(version));
		assertFalse(version.contains(old.getAccessToken()));
		assertTrue(version, version.endsWith("-> 0 已是最新版本"));
		Login now = LoginManager.loadLogin(app());
		assertTrue(now.getExpiredTime().compareTo(DateUtil.getCurrentDateTime()) > 0);
	}

	@Test
	public void logoutClearsLoginStopsPollingAndShowsLogin() {
		signIn("13900000033", "赵六");
		MainActivity main = start(MainActivity.class);
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.tvLogout);
		assertNull(LoginManager.loadLogin(app()));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		waitForStarted(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}
}

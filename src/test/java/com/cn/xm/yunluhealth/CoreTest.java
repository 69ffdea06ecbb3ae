/*
 * Tests core app behaviour against the shared test server that AppTest provides: the title bar,
 * the version check and its update dialogs, automatic re-login when a token has expired, logout,
 * saving the geocoded city, location listener registration, dp conversion and audio length. The
 * server is shared by every test, so a test that changes its state (the published version, the
 * token lifetime) puts the old value back in a finally block. Log checks start from a mark taken
 * just before the action, so only requests that the action caused are counted. FedGeocoder
 * replaces Geocoder.getFromLocation only in tests that list it in @Config.
 */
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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.ui.personaldata.SettingActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.FileUtils;
import com.cn.xm.yunluhealth.util.LocateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Title bar, version check, token refresh and logout. */
public class CoreTest extends AppTest {

	/** A geocoder that answers with the addresses set here, or fails as with no network when none are. */
	@Implements(Geocoder.class)
	public static class FedGeocoder {
		/**
		 * Static, so every shadowed Geocoder returns the same value; a test must set it before it
		 * creates the activity that geocodes.
		 */
		static List<Address> answer;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			// A null answer throws, so the caller's failure path runs; an empty list or an address
			// with no locality is returned as a normal result instead.
			if (answer == null) throw new IOException("no network");
			return answer;
		}
	}

	/**
	 * The only field set is the locality; passing null gives an address with no city, which is one
	 * of the empty answers the tests feed.
	 */
	static List<Address> locality(String name) {
		Address a = new Address(Locale.CHINA);
		a.setLocality(name);
		return Collections.singletonList(a);
	}

	/** Server log lines from index `from` on. */
	static List<String> logSince(int from) {
		List<String> log = server.getLog();
		// The size is read at call time, so each call sees every line appended up to that moment,
		// and a mark taken before an action leaves out earlier requests.
		return log.subList(from, log.size());
	}

	@Test
	public void titleBarShowsTitleAndBackClosesScreen() {
		// about:blank loads nothing over the network; only the title extra matters here.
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
		// A version newer than the app's own makes MainActivity offer the update; false makes it
		// optional.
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

			// Forced this time: the negative button of the forced dialog must finish MainActivity.
			server.publishVersion("9.9", true);
			MainActivity main = start(MainActivity.class);
			tapDialogButton("强制更新提示 ", R.id.negativeButton);
			assertTrue(main.isFinishing());
		} finally {
			// Later tests start MainActivity and must not get an update dialog.
			server.publishVersion("1.0", false);
		}
	}

	@Test
	public void expiredTokenLogsInAgainThenCallGoesThrough() {
		int minutes;
		Login old;
		// The token lifetime is read and changed under the server's lock, the same lock the tests
		// hold while reading server tables.
		synchronized (server) {
			minutes = server.state().get("tokenMinutes").getAsInt();
			// With -1 minutes, every token issued from now on is already expired.
			server.state().addProperty("tokenMinutes", -1);
		}
		try {
			// The stored login carries an expired token; the old lifetime is put back before the
			// re-login, so the new token is valid.
			old = signIn("13900000032", "王五");
		} finally {
			synchronized (server) {
				server.state().addProperty("tokenMinutes", minutes);
			}
		}
		int mark = server.getLog().size();
		start(MainActivity.class);
		// getNewVersion is the request that needs the token, so the re-login must appear before it
		// in the log.
		waitFor(() -> logSince(mark).stream().anyMatch(l -> l.startsWith("getNewVersion")));
		List<String> log = logSince(mark);
		String relogin = log.stream().filter(l -> l.startsWith("loginUser") && l.contains("tel=13900000032")).findFirst().get();
		String version = log.stream().filter(l -> l.startsWith("getNewVersion")).findFirst().get();
		assertTrue(relogin, relogin.contains("password=secret1") && relogin.endsWith("-> 1 登录成功"));
		assertTrue(log.indexOf(relogin) < log.indexOf(version));
		// The version check must carry the fresh token, not the expired one.
		assertFalse(version.contains(old.getAccessToken()));
		assertTrue(version, version.endsWith("-> 0 已是最新版本"));
		Login now = LoginManager.loadLogin(app());
		// A string comparison, which orders correctly only while both times share the same
		// fixed-width format.
		assertTrue(now.getExpiredTime().compareTo(DateUtil.getCurrentDateTime()) > 0);
	}

	@Test
	public void logoutClearsLoginStopsPollingAndShowsLogin() {
		signIn("13900000033", "赵六");
		MainActivity main = start(MainActivity.class);
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Checking that the polling alarm exists first is what makes the empty check after logout
		// meaningful.
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		SettingActivity settings = start(SettingActivity.class);
		click(settings, R.id.tvLogout);
		assertNull(LoginManager.loadLogin(app()));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		waitForStarted(LoginActivity.class);
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	@Config(shadows = FedGeocoder.class)
	public void mainScreenSavesTheGeocodedCityAndBearsAnAddressWithoutOne() {
		signIn("13900000034", "钱八");
		FedGeocoder.answer = locality(null);
		// Only create runs, which is enough for the city lookup done in onCreate.
		Robolectric.buildActivity(MainActivity.class).create();
		// With no locality, nothing is saved.
		assertEquals("", PreferenceUtils.getString("cityId", app()));
		FedGeocoder.answer = locality("厦门市");
		Robolectric.buildActivity(MainActivity.class).create();
		// The saved name is the locality with its last character dropped, and the city gets its
		// id.
		assertEquals("403", PreferenceUtils.getString("cityId", app()));
		assertEquals("厦门", PreferenceUtils.getString("cityName", app()));
	}

	@Test
	@Config(shadows = FedGeocoder.class)
	public void locateScreenKeepsItsCityWhenTheGeocoderFindsNone() throws Exception {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.48);
		fix.setLongitude(118.09);
		// A last known GPS fix gives LocateUtil coordinates to geocode.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// city is private, so it is read through reflection.
		java.lang.reflect.Field city = LocateUtil.class.getDeclaredField("city");
		city.setAccessible(true);
		// Three kinds of failure: an exception (null), an empty list, and an address with no
		// locality; each must leave city null.
		for (List<Address> answer : Arrays.asList(null, new ArrayList<Address>(), locality(null))) {
			FedGeocoder.answer = answer;
			assertNull(city.get(open(LocateUtil.class, intent(LocateUtil.class))));
		}
		FedGeocoder.answer = locality("厦门市");
		assertEquals("厦门", city.get(open(LocateUtil.class, intent(LocateUtil.class))));
	}

	@Test
	public void loginScreenOpenedAgainKeepsOneLocationListener() {
		open(LoginActivity.class, intent(LoginActivity.class));
		open(LoginActivity.class, intent(LoginActivity.class));
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Opening the screen twice must not leave two registered listeners.
		assertEquals(1, shadowOf(locations).getRequestLocationUpdateListeners().size());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dpBecomeMorePixelsOnADenseScreen() {
		// xhdpi has density 2.0, so 240 dp becomes 240 × 2 = 480 px.
		assertEquals(480, CommonUtils.dpToPx(app(), 240));
	}

	@Test
	public void voiceLengthIsZeroForAFileThatDoesNotPlayAndReleasesThePlayer() throws Exception {
		File voice = new File(app().getFilesDir(), "voice.amr");
		// Three bytes that no player can read.
		Files.write(voice.toPath(), new byte[] {1, 2, 3});
		// With no media info registered, the player fails and the duration is 0.
		assertEquals(0, FileUtils.getAudioDuration(app(), voice.getPath()));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// The listener is registered after the first call, so players.get(0) is the player made by
		// the second call.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Every source now reports 1500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		assertEquals(1500, FileUtils.getAudioDuration(app(), voice.getPath()));
		// END is the state after release(), so the player was freed after it was read.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}
}

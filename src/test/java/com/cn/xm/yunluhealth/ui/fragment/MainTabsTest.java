/*
 * Robolectric tests for the main screen's three tabs, run against the in-process server and
 * helpers that AppTest provides. Each test signs in a fresh phone number, starts MainActivity (or
 * hosts MainFragment directly), and drives taps, typing, scrolls and pull-to-refresh. It asserts
 * on views, on which screen is started next with which extras, and on values saved through
 * PreferenceUtils. Live updates are simulated with the static post helper, which sends one-entry
 * maps on the default EventBus. Edits to the server's tables are made while holding the server's
 * lock, and a table edit that would leak into later tests is undone in a finally block.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.WebActivity;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.dao.MyDatabase;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.City;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.PollingCount;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.consult.QuickSeeADoctorActivity;
import com.cn.xm.yunluhealth.ui.consult.SearchDoctorActivity;
import com.cn.xm.yunluhealth.ui.examination.CustomExaActivity;
import com.cn.xm.yunluhealth.ui.examination.ExaHomePageActivity;
import com.cn.xm.yunluhealth.ui.personaldata.AttentionDoctorActivity;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.ui.personaldata.EditPersonInfoActivity;
import com.cn.xm.yunluhealth.ui.personaldata.ExaOrderActivity;
import com.cn.xm.yunluhealth.ui.personaldata.FeedBackActivity;
import com.cn.xm.yunluhealth.ui.personaldata.OrderActivity;
import com.cn.xm.yunluhealth.ui.personaldata.PresentPDActivity;
import com.cn.xm.yunluhealth.ui.personaldata.SettingActivity;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainTabsTest extends AppTest {

	/**
	 * Wraps the value in a one-entry map under the given key, which is the shape the tabs' event
	 * handlers read, then posts it. The main looper is idled afterwards so that work the handlers
	 * queue on the main thread has finished before the caller asserts.
	 */
	static void post(String key, Object value) {
		Map<String, Object> map = new HashMap<>();
		map.put(key, value);
		EventBus.getDefault().post(map);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws if the activity has no view with that id; a GONE or INVISIBLE view both count as not
	 * visible.
	 */
	static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Parses the lenient JSON used in the tests and calls setDatabaseMsg on it before the question
	 * is posted.
	 */
	static Question question(String json) {
		Question q = new Gson().fromJson(json, Question.class);
		q.setDatabaseMsg();
		return q;
	}

	/** A geocoder whose address names the province but no locality. */
	@Implements(Geocoder.class)
	public static class NoLocalityGeocoder {
		/**
		 * Ignores the coordinates and always returns one address that has a province and no
		 * locality, so the home tab gets a location result with no city name.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("福建省");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = NoLocalityGeocoder.class)
	public void homeTabKeepsTheSavedCityForAnAddressWithoutLocality() {
		// With a saved city and a locality-less address, the label and the quick-care title must
		// still come from the saved city.
		signIn("13900040009", "冯十");
		PreferenceUtils.saveString("cityId", "403", app());
		PreferenceUtils.saveString("cityName", "厦门", app());
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is hosted in a plain FragmentActivity to run it outside MainActivity;
		// executing pending transactions makes its views exist before the asserts.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals("厦门", text(host, R.id.tvLocation));
		assertEquals("厦门快捷医疗", text(host, R.id.tvGuideToDr));
	}

	@Test
	public void homeTabShowsCityAdvertsAndShortcuts() {
		signIn("13900040001", "王五");
		MainActivity main = start(MainActivity.class);
		// No city is saved yet, so the home tab raises the choose-a-city toast on start.
		waitForToast("请先选择城市！");
		// Every shortcut gives only that toast while no city is set; the assert after the loop
		// checks that none of them started a screen.
		for (int id : new int[] {R.id.rlTpconsult, R.id.rlAssignDrDiagnose, R.id.rlHealthExamination, R.id.rlGuideToDr, R.id.rlFreeDiagnose}) {
			ShadowToast.reset();
			click(main, id);
			assertEquals("请先选择城市！", toast());
		}
		assertNull(nextStarted());
		// No adverts are cached yet, so no page dots are drawn.
		assertEquals(0, ((ViewGroup) main.findViewById(R.id.llDot)).getChildCount());
		// the refreshed advert list is cached for the next time the tab is built
		waitFor(() -> PreferenceUtils.getString("advert", app()).contains("advert3.png"));

		PreferenceUtils.saveString("cityId", "403", app());
		PreferenceUtils.saveString("provi", "30", app());
		PreferenceUtils.saveString("cityName", "厦门", app());
		main = start(MainActivity.class);
		assertEquals("厦门", text(main, R.id.tvLocation));
		assertEquals("厦门快捷医疗", text(main, R.id.tvGuideToDr));
		// The three adverts cached by the first visit now give one dot each when the tab is
		// rebuilt.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.llDot)).getChildCount());

		click(main, R.id.rlTpconsult);
		Intent i = waitForStarted(DiseaseDescribeActivity.class);
		assertEquals("0", i.getStringExtra("diseasefrom"));
		assertEquals("1", i.getStringExtra("diseasetype"));
		click(main, R.id.rlAssignDrDiagnose);
		waitForStarted(SearchDoctorActivity.class);
		click(main, R.id.rlHealthExamination);
		waitForStarted(ExaHomePageActivity.class);
		click(main, R.id.rlGuideToDr);
		waitForStarted(QuickSeeADoctorActivity.class);
		click(main, R.id.rlFreeDiagnose);
		waitForStarted(SearchDoctorActivity.class);
	}

	@Test
	public void selectCityFromListSearchAndShortcuts() throws Exception {
		signIn("13900040002", "赵六");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.llLocation);
		Intent request = waitForStarted(SelectCityActivity.class);
		SelectCityActivity select = start(SelectCityActivity.class, request);
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.exSelect);
		// The city list starts with five province groups.
		assertEquals(5, list.getExpandableListAdapter().getGroupCount());

		// the search field has the focus (Robolectric keeps its own focus record)
		shadowOf(select).setCurrentFocus(select.findViewById(R.id.etCityName));
		ShadowToast.reset();
		// Searching with an empty field gives a toast asking for a city name.
		click(select, R.id.ivSearchEt);
		assertEquals("请输入城市名", toast());
		type(select, R.id.etCityName, "厦门");
		click(select, R.id.ivSearchEt);
		// Finds the group the search expanded; if several are expanded the last one wins, and -1
		// means none was.
		int fujian = -1;
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
			if (list.isGroupExpanded(g)) fujian = g;
		assertTrue(texts(select.findViewById(R.id.exSelect)).contains("厦门"));
		int child = 2; // 福州, 泉州, 厦门, ...
		assertEquals("厦门", ((City) list.getExpandableListAdapter().getChild(fujian, child)).getName());
		// The list has to be laid out before the child's row view can be looked up.
		settle();
		// Converts the group and child into the flat position that counts group headers, then
		// subtracts the first visible position to get the row view's index among the children.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(fujian, child));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
		assertTrue(select.isFinishing());
		assertEquals("厦门", PreferenceUtils.getString("cityName", app()));
		// The select screen's result intent is delivered to the main screen by hand, which updates
		// the location label.
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("厦门", text(main, R.id.tvLocation));
		assertEquals("403", PreferenceUtils.getString("cityId", app()));

		// a Fujian shortcut
		click(main, R.id.llLocation);
		request = waitForStarted(SelectCityActivity.class);
		assertEquals("厦门", request.getStringExtra("cityName"));
		select = start(SelectCityActivity.class, request);
		assertEquals("厦门", text(select, R.id.tvCurrent));
		// A province shortcut saves its own city id and province id without going through the
		// list.
		click(select, R.id.tvQuan);
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("泉州", text(main, R.id.tvLocation));
		assertEquals("400", PreferenceUtils.getString("cityId", app()));
		assertEquals("30", PreferenceUtils.getString("provi", app()));

		// backing out keeps the saved city: the shortcuts still open
		click(main, R.id.llLocation);
		request = waitForStarted(SelectCityActivity.class);
		select = start(SelectCityActivity.class, request);
		// Backing out still returns a result, and the main screen keeps the city it had.
		select.onBackPressed();
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("泉州", text(main, R.id.tvLocation));
		click(main, R.id.rlHealthExamination);
		waitForStarted(ExaHomePageActivity.class);

		// with no cities stored a search finds nothing and the screen stays
		MyDatabase.getCityDao().deleteBuilder().delete();
		select = start(SelectCityActivity.class, request);
		shadowOf(select).setCurrentFocus(select.findViewById(R.id.etCityName));
		type(select, R.id.etCityName, "厦门");
		click(select, R.id.ivSearchEt);
		assertFalse(select.isFinishing());
	}

	@Test
	public void consultTabListsPagesRefreshesOpensChatAndFollowsEvents() {
		Login login = signIn("13900040003", "钱七");
		String ended = ask(login, "旧病");
		// Marks one question with status "2" on the server, which moves it to the history list.
		synchronized (server) {
			for (JsonElement q : server.table("questions"))
				if (q.getAsJsonObject().get("id").getAsString().equals(ended)) q.getAsJsonObject().addProperty("status", "2");
		}
		String last = null;
		// Eleven open questions: the first page shows ten, and scrolling to the end loads the
		// eleventh.
		for (int n = 1; n <= 11; n++) last = ask(login, "症状" + n);
		// a doctor's reply that the polling stored unread
		Chat reply = new Gson().fromJson(server.addDoctorMessage(last, "1", "请多喝水"), Chat.class);
		reply.setUnRead(true);
		// Storing the reply as unread is what lights the row's unread mark and the tab's badge.
		ChatDao.getInstance().saveChatIfAbsent(reply);

		MainActivity main = start(MainActivity.class);
		click(main, R.id.rlConsult);
		PullToRefreshListView current = (PullToRefreshListView) main.findViewById(R.id.lvCurrent);
		PullToRefreshListView history = (PullToRefreshListView) main.findViewById(R.id.lvHistory);
		waitFor(() -> rows(current) == 10 && rows(history) == 1);
		settle();
		// The newest question is at the top and shows the doctor's last reply as its preview.
		assertEquals("李明(免费)", rowText(current, 0, R.id.tvName));
		assertEquals("请多喝水", rowText(current, 0, R.id.tvPs));
		assertTrue(dataRow(current, 0).findViewById(R.id.tvUnRead).isShown());
		assertFalse(dataRow(current, 1).findViewById(R.id.tvUnRead).isShown());
		assertTrue(visible(main, R.id.ivConUnread));
		assertFalse(visible(main, R.id.tvNone));
		// the exam order and exam item lists leave the badge alone
		String tjr = new Gson().fromJson(call(cb -> YunluApi.addOrderFull(cb, login.getAccessToken(), "0", login.getId(), "体检乙", "1980-01-01", "已婚",
				"13900040003", "350102198001011234", "男", "2030-01-05", "45", "170", "70", "24.2", "无", "无")), JsonObject.class)
				.getAsJsonObject("data").get("tjr_id").getAsString();
		call(cb -> YunluApi.addMedicalOrder(cb, login.getAccessToken(), login.getId(), "0", "1", "1", "40", tjr, "血常规", "1", "1", "40", 1));
		PullToRefreshListView exams = (PullToRefreshListView) start(ExaOrderActivity.class).findViewById(R.id.lvMyOrder);
		PullToRefreshListView items = (PullToRefreshListView) start(CustomExaActivity.class).findViewById(R.id.lvItem);
		waitFor(() -> rows(exams) == 1 && rows(items) > 0);
		assertTrue(visible(main, R.id.ivConUnread));
		scrollToEnd(current);
		waitFor(() -> rows(current) == 11);

		click(main, R.id.llHistory);
		// The ended question is in the history list, and tapping it opens a chat for that question
		// with the type extra 1000.
		assertTrue(texts(history).contains("主要症状：旧病"));
		tapRow(history, 0);
		Intent chat = waitForStarted(ChatActivity.class);
		assertEquals(ended, chat.getStringExtra("sickdesId"));
		assertEquals(1000, chat.getIntExtra("type", 0));

		// pulling the current list reloads that list only
		String newest = ask(login, "新症状");
		click(main, R.id.llCurrent);
		pull(current);
		waitFor(() -> rows(current) == 10 && texts(current).contains("主要症状：新症状"));
		assertEquals(1, rows(history));
		tapRow(current, 0);
		chat = waitForStarted(ChatActivity.class);
		assertEquals(newest, chat.getStringExtra("sickdesId"));
		assertEquals("1", chat.getStringExtra("doctorId"));

		// the chat screen's live updates
		post("addQuestion", question("{id:'9001',doctorid:'2',dName:'王芳',type:'2',from:'0',lastmessage:'你好',lastmessagetype:'1',lastmessageid:'5',lastcreatedate:'2030-01-01 10:00:00'}"));
		settle();
		assertEquals("王芳(付费)", rowText(current, 0, R.id.tvName));
		assertEquals("你好", rowText(current, 0, R.id.tvPs));
		// A refreshQuestion event with the same id changes that row's preview in place.
		post("refreshQuestion", question("{id:'9001',doctorid:'2',dName:'王芳',type:'2',from:'0',lastmessage:'[已回复]',lastmessagetype:'1',lastmessageid:'6',lastcreatedate:'2030-01-01 10:05:00'}"));
		settle();
		assertEquals("[已回复]", rowText(current, 0, R.id.tvPs));
	}

	@Test
	public void consultTabTakesQuestionEventsBeforeAnyLoad() {
		signIn("13900040010", "陈十一");
		// With no active network the tab shows its network notice and loads nothing.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rlConsult);
		assertTrue(visible(main, R.id.rlNetWork));
		String json = "{id:'9003',doctorid:'2',dName:'王芳',type:'2',from:'0',lastmessage:'你好',lastmessagetype:'1',lastmessageid:'5',lastcreatedate:'2030-01-01 10:00:00'}";
		// A refresh for a question that is not listed yet, followed by an add, leaves exactly one
		// row for that id.
		post("refreshQuestion", question(json));
		post("addQuestion", question(json));
		settle();
		PullToRefreshListView current = (PullToRefreshListView) main.findViewById(R.id.lvCurrent);
		assertEquals(1, rows(current));
		assertEquals("你好", rowText(current, 0, R.id.tvPs));
	}

	@Test
	public void meTabShowsUserEntriesActivityPageAndBadges() {
		Login login = signIn("13900040004", "孙八");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rlMe);
		assertEquals("孙八", text(main, R.id.tvUserName));
		// The entries and screens arrays are parallel: tapping entries[i] must start screens[i].
		int[] entries = {R.id.ivUser, R.id.rlMyAtten, R.id.rlConsultOrder, R.id.rlMyExaOrder, R.id.rlPresentPD, R.id.rlSetting, R.id.rlFeedback};
		Class<?>[] screens = {EditPersonInfoActivity.class, AttentionDoctorActivity.class, OrderActivity.class, ExaOrderActivity.class,
				PresentPDActivity.class, SettingActivity.class, FeedBackActivity.class};
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			waitForStarted(screens[i]);
		}
		login.setName("孙小八");
		// A userName event carrying the updated login renames the header.
		post("userName", login);
		assertEquals("孙小八", text(main, R.id.tvUserName));

		// with an expired token the page opens after the new log-in, with its token
		Gson gson = new Gson();
		// Round-trips the login through JSON to get a copy whose expiry time is in the past, and
		// saves it, so opening the activity page has to sign in again.
		LoginManager.saveLogin(app(), gson.fromJson(gson.toJson(login).replace(login.getExpiredTime(), "2000-01-01 00:00:00"), Login.class));
		click(main, R.id.rlActivity);
		Intent web = waitForStarted(WebActivity.class);
		String token = LoginManager.loadLogin(app()).getAccessToken();
		// The page must use the token from the new log-in, not the expired one.
		assertFalse(token.equals(login.getAccessToken()));
		assertEquals("限时活动", web.getStringExtra("title"));
		// the encoded log-in is one clean path segment of the address
		String prefix = "https://api.healthapp.example/Api/Activity/main_info/token/";
		String url = web.getStringExtra("url");
		// After the prefix there may be only letters, digits and percent signs, so the Base64 text
		// is percent-encoded into a single path segment.
		assertTrue(url.startsWith(prefix) && url.substring(prefix.length()).matches("[A-Za-z0-9%]+"));
		// Undoing the percent-encoding and then the Base64 gives the platform, the phone number
		// and the new token, joined with "|".
		assertEquals("android|13900040004|" + token, new String(Base64.decode(Uri.decode(url.substring(prefix.length())), Base64.DEFAULT)));

		// red packets counted by the polling
		post("pollingCount", new Gson().fromJson("{giveorder:'2'}", PollingCount.class));
		assertEquals("2", text(main, R.id.tvGiveRed));
		assertTrue(visible(main, R.id.tvGiveRed) && visible(main, R.id.ivMeUnread));
		post("pollingCount", new Gson().fromJson("{giveorder:'0'}", PollingCount.class));
		assertFalse(visible(main, R.id.tvGiveRed) || visible(main, R.id.ivMeUnread));

		// a new limited-time activity since the cached list shows the badge the next time
		waitFor(() -> PreferenceUtils.getString("limit", app()).contains("2099-12-31 23:59:59"));
		assertFalse(visible(main, R.id.tvNewActivity) || visible(main, R.id.ivMeUnread));
		JsonObject added = new JsonObject();
		added.addProperty("id", "9002");
		added.addProperty("name", "春季义诊");
		added.addProperty("endtime", "2099-06-30 23:59:59");
		synchronized (server) {
			// An activity that is not in the cached list is added on the server; a newly started
			// main screen must then show the new-activity badge and the tab dot.
			server.table("activities").add(added);
		}
		try {
			MainActivity again = start(MainActivity.class);
			waitFor(() -> visible(again, R.id.tvNewActivity) && visible(again, R.id.ivMeUnread));
		} finally {
			// The added activity is removed even when the wait fails, so later tests see the
			// original activity table.
			synchronized (server) {
				server.table("activities").remove(added);
			}
		}
	}
}

/*
 * Drives the doctor list, the doctor page and each paid consult screen against the shared server
 * object from AppTest. The tests seed and read its tables under its lock. Each screen is built
 * from the intent the previous screen started, so the extras handed on are exercised as the app
 * uses them. Payment outcomes come from test answers set on the Alipay and WeChat SDK classes;
 * these are always reset in finally blocks so they cannot leak into later taps. Orders are checked
 * by reading the signed-in user's newest row, so every test signs in with its own phone number
 * first.
 */
package com.cn.xm.yunluhealth.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.examination.ExaPaySucceedActivity;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class DoctorScreensTest extends ConsultTest {

	/**
	 * Pairs alternating arguments as key and value, so row("id", "1", "name", "x") gives
	 * {"id":"1","name":"x"}. An odd count throws on the last key.
	 */
	static JsonObject row(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
		return o;
	}

	/**
	 * The empty dprice array means the doctor offers no priced service. The returned object is the
	 * live table row, so later addProperty calls or dprice additions change what the server
	 * serves. Callers hold the server lock around this.
	 */
	static JsonObject addDoctor(String id, String hospitalid, String keshiid, String name) {
		JsonObject d = row("id", id, "name", name, "hospitalid", hospitalid, "keshiid", keshiid);
		d.add("dprice", new JsonArray());
		server.table("doctors").add(d);
		return d;
	}

	/** The doctor page as the list opens it, loaded from the server. */
	DoctorActivity openDoctor(String id) {
		// Only the id is set; the page fetches the rest from the server, which is why it waits for
		// a.doctor to be filled.
		Doctor d = new Doctor();
		d.setDoctorid(id);
		DoctorActivity a = open(DoctorActivity.class, new Intent(app(), DoctorActivity.class).putExtra("doctor", d));
		waitFor(() -> a.doctor != null);
		return a;
	}

	/** Taps a row of the doctor page and builds the screen it starts. */
	<T extends Activity> T openFrom(DoctorActivity d, int row, Class<T> cls) {
		// Waiting for the started intent and building the activity from it gives the new screen
		// exactly the extras the tapped row put in.
		click(d, row);
		return open(cls, waitForStarted(cls));
	}

	/** The user's newest order on the server, as the values of the keys joined by "/". */
	static String lastOrder(Login me, String... keys) {
		// The whole table is scanned and the last match is kept, so "newest" means last appended.
		// The lock stops the server changing the table during the loop.
		JsonObject last = null;
		synchronized (server) {
			for (JsonElement e : server.table("orders"))
				if (e.getAsJsonObject().get("userid").getAsString().equals(me.getId())) last = e.getAsJsonObject();
		}
		// With no keys and an existing order the result is "", so assertNull(lastOrder(me)) means
		// that no order exists at all.
		if (last == null) return null;
		StringBuilder out = new StringBuilder();
		// For keys type, money and moneystatus on a type 3, 30, unpaid order, this builds
		// "3/30/0". A key missing from the row throws a NullPointerException.
		for (String k : keys) out.append(out.length() > 0 ? "/" : "").append(last.get(k).getAsString());
		return out.toString();
	}

	/** Taps confirm with Alipay answering paid, until the screen has taken the answer. */
	static void payByAlipay(Activity a, Callable<Boolean> answered) {
		// This is set before the tap because the payment reads it during the click. Without a test
		// answer, confirm ends in the user-cancelled toast, as the picture-text test shows.
		PayTask.setTestAnswer("9000", "");
		try {
			click(a, R.id.tvConfirmBuy);
			waitFor(answered);
		} finally {
			PayTask.setTestAnswer(null, null);
		}
	}

	/** Taps confirm with WeChat answering paid; WeChat's answer comes back through WXPayEntryActivity. */
	void payByWechat(Activity a) {
		// Selecting WeChat comes first, so confirm goes down the WeChat path. The answer only
		// reaches the ordering screen once WXPayEntryActivity is built from its started intent.
		click(a, R.id.ivWechatPay);
		WXAPIFactory.setTestErrCode(0);
		try {
			click(a, R.id.tvConfirmBuy);
			open(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
			settle();
		} finally {
			// The finally restores -2 even when the wait fails, so a later WeChat tap does not see
			// a paid answer.
			WXAPIFactory.setTestErrCode(-2);
		}
	}

	@Test
	public void doctorListPagesFiltersSearchesAndOpensDoctor() {
		// Eleven doctors in city 404 give a first page of 10 and a short second page of 1. Eight
		// of them share hospital 101, department 1 and one signature; the first of these has an
		// empty name.
		synchronized (server) {
			server.table("hospitals").add(row("id", "101", "name", "漳州市医院", "provi", "30", "cityId", "404"));
			server.table("hospitals").add(row("id", "102", "name", "漳州中医院", "provi", "30", "cityId", "404"));
			for (int i = 0; i < 8; i++) addDoctor(String.valueOf(101 + i), "101", "1", i == 0 ? "" : "漳医生" + i).addProperty("gxsign", "妙手仁心");
			addDoctor("109", "102", "2", "郑外科");
			addDoctor("110", "102", "1", "郑内科");
			addDoctor("111", "101", "2", "黄外科");
		}
		signIn("13900005001", "赵一");
		PreferenceUtils.saveString("cityId", "404", app());
		PreferenceUtils.saveString("provi", "30", app());
		SearchDoctorActivity a = open(SearchDoctorActivity.class, new Intent(app(), SearchDoctorActivity.class));
		waitFor(() -> a.doctors.size() == 10);
		settle();
		assertTrue(texts(a.doctorListView).contains("漳医生1"));
		// load more: page 2 holds the last doctor; a short page ends paging
		scrollToEnd(a.doctorListView);
		waitFor(() -> a.doctors.size() == 11);
		// The count is taken after page 2. A further scroll must not request again, because the
		// short page ended paging.
		int calls = requests("getDoctorList");
		scrollToEnd(a.doctorListView);
		assertEquals(calls, requests("getDoctorList"));
		// The last doctor has no gxsign, so an empty hint shows that a reused row does not keep
		// another doctor's signature.
		assertEquals("黄外科/", rowText(a.doctorListView, 10, R.id.tvName) + "/" + rowText(a.doctorListView, 10, R.id.tvHint)); // no other doctor's signature
		pull(a.doctorListView);
		waitFor(() -> requests("getDoctorList") == calls + 1 && a.doctors.size() == 10);
		// department, then hospital of the city
		click(a, R.id.rlFiltrate);
		waitFor(() -> a.departments != null);
		settle();
		assertEquals("全部科室", texts(a.filterListView).get(0));
		// Row 0 is the all-departments entry. Row 2 filters to keshiid 2, which matches doctors
		// 109 and 111.
		tapRow(a.filterListView, 2);
		waitFor(() -> a.doctors.size() == 2);
		assertEquals("外科", text(a, R.id.tvFiltrate));
		assertTrue(dataRow(a.doctorListView, 0).findViewById(R.id.tvName).isShown()); // the row of the doctor without a name
		click(a, R.id.rlHFiltrate);
		waitFor(() -> a.hospitals != null);
		settle();
		assertEquals("[医院, 全部医院, 漳州市医院, 漳州中医院]", texts(a.findViewById(R.id.llFiltrate)).toString());
		// The department filter still holds, so picking the second hospital, id 102, leaves a
		// single doctor.
		tapRow(a.filterListView, 2);
		waitFor(() -> a.doctors.size() == 1 && a.doctors.get(0).getName().equals("郑外科"));
		assertEquals("漳州中医院", text(a, R.id.tvHFiltrate));
		// keyword, all hospitals
		click(a, R.id.rlHFiltrate);
		// Three rows mean the filter list now shows hospitals: the all-hospitals entry plus the
		// two city hospitals.
		waitFor(() -> texts(a.filterListView).size() == 3);
		// Going back to all hospitals keeps the department filter, so the two keshiid 2 doctors
		// return.
		tapRow(a.filterListView, 0);
		waitFor(() -> a.doctors.size() == 2); // a search is dropped while the list still reloads
		click(a, R.id.ivSearch);
		type(a, R.id.etSearch, "黄");
		click(a, R.id.ivSearchEt);
		waitFor(() -> a.doctors.size() == 1 && a.doctors.get(0).getName().equals("黄外科"));
		// Position 0 of the refreshable view is its header, so index 1 is the first doctor.
		tapRow(a.doctorListView.getRefreshableView(), 1);
		assertEquals("黄外科", ((Doctor) waitForStarted(DoctorActivity.class).getSerializableExtra("doctor")).getName());
	}

	@Test
	public void doctorPageShowsPricesTogglesIntroAndFollows() {
		Login me = signIn("13900005002", "钱二");
		DoctorActivity a = openDoctor("1");
		assertEquals("李明 内科-主任医师 福州市第一医院 擅长介绍：擅长高血压、糖尿病等慢性病的诊治", join(a, R.id.tvName, R.id.tvSpecialty, R.id.tvHospital, R.id.tvDes));
		assertEquals("￥30 ￥2/分钟 ￥100/周 ￥300/月 ￥50/次", join(a, R.id.tvPTPrice, R.id.tvTelPrice, R.id.tvPDwPrice, R.id.tvPDmPrice, R.id.tvOfflinePrice));
		click(a, R.id.openButton);
		assertEquals("点击收缩介绍  教育背景 ：福建医科大学医学博士", join(a, R.id.openButton, R.id.tvBackground));
		click(a, R.id.openButton);
		assertEquals("点击展开介绍", text(a, R.id.openButton));
		assertFalse(a.findViewById(R.id.tvBackground).isShown());
		// follow, stored by the server: the page opened again shows it
		int fans = Integer.parseInt(text(a, R.id.tvPentagram).replace("粉丝", "").trim());
		click(a, R.id.tvAttention);
		waitFor(() -> text(a, R.id.tvAttention).equals(str(R.string.attentioned)));
		assertEquals("粉丝   " + (fans + 1), text(a, R.id.tvPentagram));
		// Reopening loads from the server again, proving the follow and the count were stored and
		// not only drawn.
		DoctorActivity again = openDoctor("1");
		assertEquals(str(R.string.attentioned) + " 粉丝   " + (fans + 1), join(again, R.id.tvAttention, R.id.tvPentagram));
		click(again, R.id.tvAttention);
		waitFor(() -> text(again, R.id.tvAttention).equals(str(R.string.attention)));
		assertEquals("粉丝   " + fans, text(again, R.id.tvPentagram));
		// The check runs on the serialized table, so no follows row may carry this user's id after
		// the unfollow.
		assertFalse(server.table("follows").toString().contains("\"userid\":\"" + me.getId() + "\""));
	}

	@Test
	public void picTextConsultOrdersAndPays() {
		Login me = signIn("13900005003", "孙三");
		PicTextConsultActivity p = openFrom(openDoctor("1"), R.id.rlPTConsult, PicTextConsultActivity.class);
		assertEquals("30", text(p, R.id.tvTotal));
		// Alipay answers unpaid: the order stays unpaid, the screen stays
		click(p, R.id.tvConfirmBuy);
		waitForToast("用户中途取消");
		assertEquals("3/30/0", lastOrder(me, "type", "money", "moneystatus"));
		assertFalse(p.isFinishing());
		// WeChat answers paid: the disease description of the paid order
		payByWechat(p);
		Intent next = waitForStarted(DiseaseDescribeActivity.class);
		// After WeChat pays, the order's paytype is 2. The describe screen gets the order_sn, pay
		// true and diseasefrom 0; the private doctor path sends diseasefrom 1.
		assertEquals(lastOrder(me, "order_sn") + "/2/true/0", next.getStringExtra("orderId") + "/" + lastOrder(me, "paytype") + "/"
				+ next.getBooleanExtra("pay", false) + "/" + next.getStringExtra("diseasefrom"));
	}

	@Test
	public void privateDoctorWeekOrMonthThenPaidScreen() {
		Login me = signIn("13900005004", "李四");
		DoctorActivity d = openDoctor("1");
		PrivateDoctorPayActivity p = openFrom(d, R.id.rlPDConsult, PrivateDoctorPayActivity.class);
		// The total starts at the week price: week 100, month 300, total 100.
		assertEquals("100 元 300 元 100 元", join(p, R.id.tvWeekPrice, R.id.tvYearPrice, R.id.tvTotal));
		click(p, R.id.tvConfirmBuy);
		waitForToast("用户中途取消");
		// The cancelled week order is type 4 with money 100. After switching to the month plan,
		// the paid order is type 5 with money 300.
		assertEquals("4/100", lastOrder(me, "type", "money"));
		click(p, R.id.rlYear);
		assertEquals("300 元", text(p, R.id.tvTotal));
		// The pay screen finishing is taken as the sign that it has handled the paid answer.
		payByAlipay(p, p::isFinishing);
		Intent paid = waitForStarted(PrivateDoctorPaidActivity.class);
		assertEquals("5/300", lastOrder(me, "type", "money"));
		assertTrue(d.isFinishing());
		// The order is marked paid on the server before the paid screen is built from its intent.
		server.markOrderPaid(lastOrder(me, "order_sn"));
		// The expected period runs from today to one calendar month ahead, matching the month plan
		// just bought.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MONTH, 1);
		PrivateDoctorPaidActivity s = open(PrivateDoctorPaidActivity.class, paid);
		assertEquals("期限内4次就诊机会（请用图文咨询与医生预约时间） " + DateUtil.getCurrentDate() + " 至 " + DateUtil.formatDate(end.getTime()),
				join(s, R.id.tvOfflineNum, R.id.tvTimeLimit));
		click(s, R.id.llPicText);
		Intent describe = waitForStarted(DiseaseDescribeActivity.class);
		assertEquals(lastOrder(me, "order_sn") + "/1", describe.getStringExtra("orderId") + "/" + describe.getStringExtra("diseasefrom"));
		// a doctor who offers the month plan only: it is preselected and ordered
		synchronized (server) {
			// The new doctor's single dprice entry, priced 280, is the only plan offered. Its pay
			// screen preselects it, and the resulting order is 5/280.
			addDoctor("120", "0", "1", "包月医生").getAsJsonArray("dprice").add(row("type", "4", "status", "1", "ordermoney", "280"));
		}
		DoctorActivity monthDoctor = openDoctor("120");
		// This picture-text screen is left open and never pays, so it is alive while the month
		// plan is paid.
		PicTextConsultActivity pic = openFrom(monthDoctor, R.id.rlPTConsult, PicTextConsultActivity.class);
		PrivateDoctorPayActivity month = openFrom(monthDoctor, R.id.rlPDConsult, PrivateDoctorPayActivity.class);
		assertEquals("280 元", text(month, R.id.tvTotal));
		// Without an Alipay answer the order is created and left unpaid; the wait ends once it is
		// on the server.
		click(month, R.id.tvConfirmBuy);
		waitFor(() -> "5/280".equals(lastOrder(me, "type", "money")));
		// paid by WeChat while a picture-text screen, not paying, is open too: it closes without an error
		List<Throwable> errors = new ArrayList<>();
		// EventBus posts SubscriberExceptionEvent when a subscriber throws. Collecting these turns
		// a failure in any subscriber during payment into a test failure.
		de.greenrobot.event.EventBus.getDefault().register(new Object() {
			public void onEvent(SubscriberExceptionEvent e) { errors.add(e.throwable); }
		});
		payByWechat(month);
		assertTrue(errors.toString(), pic.isFinishing() && errors.isEmpty());
	}

	@Test
	public void quickSeeChecksEachFieldThenOrdersAndPays() {
		Login me = signIn("13900005005", "周五");
		QuickSeeADoctorActivity q = open(QuickSeeADoctorActivity.class, new Intent(app(), QuickSeeADoctorActivity.class));
		// The phone field is prefilled with the signed-in account's number.
		assertEquals("13900005005", text(q, R.id.etPhone));
		// The toasts appear in order, one validation per tap. fills[i] repairs the field behind
		// toasts[i], so the next tap reaches the next check. The phone is first set to the bad
		// value 12345 to trigger its own toast and then corrected. The last check, the requirement
		// text, is filled after the loop.
		String[] toasts = {str(R.string.name_hint), "请选择性别", "请填写年龄", str(R.string.input_right_phone), str(R.string.equirement_hint)};
		Runnable[] fills = {() -> type(q, R.id.etName, "周小五"), () -> click(q, R.id.llGirl),
				() -> { type(q, R.id.etAge, "28"); type(q, R.id.etPhone, "12345"); }, () -> type(q, R.id.etPhone, "13712345678")};
		for (int i = 0; i < toasts.length; i++) {
			click(q, R.id.tvConfirmBuy);
			assertEquals(toasts[i], toast());
			if (i < fills.length) fills[i].run();
		}
		// No order is created while any check fails.
		assertNull(lastOrder(me));
		type(q, R.id.etEquirement, "头痛三天");
		payByWechat(q);
		// The quick-see success screen receives tag 4.
		assertEquals(4, waitForStarted(ExaPaySucceedActivity.class).getIntExtra("tag", 0));
		assertTrue(q.isFinishing());
		assertEquals("1/20/周小五/女/28/13712345678/头痛三天", lastOrder(me, "type", "money", "name", "sex", "old", "tel", "content"));
	}

	@Test
	public void telephoneBookingPicksServerSlotAndPays() {
		Login me = signIn("13900005006", "吴六");
		TelBookActivity t = openFrom(openDoctor("2"), R.id.rlTelConsult, TelBookActivity.class);
		// The price is 1.1 per minute. The initial total 11.0 corresponds to 10 minutes.
		assertEquals("1.1元/分钟 11.0元", join(t, R.id.tvPerPrice, R.id.tvTotal));
		click(t, R.id.btnSelect);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View grid = dialog.findViewById(R.id.gvAppointmentTime);
		String tomorrow = DateUtil.getNextDay(DateUtil.getCurrentDate()), dayAfter = DateUtil.getNextDay(tomorrow);
		// Three slots on the day after tomorrow are booked by another user (userid 0). They are
		// added after the dialog opened, so the picker must fetch them from the server when it
		// moves to that day.
		synchronized (server) {
			for (String booked : new String[] {"09:30", "16:00", "16:30"})
				server.table("orders").add(row("type", "2", "doctorid", "2", "userid", "0", "status", "0", "ordertime", dayAfter + " " + booked + ":00"));
		}
		// The first right arrow moves from today to tomorrow, whose free slots include 08:30 and
		// 09:00 but not 10:00.
		dialog.findViewById(R.id.ivRight).performClick();
		waitFor(() -> grid.isShown() && texts(grid).size() > 0);
		settle();
		List<String> slots = texts(grid);
		assertTrue(slots.toString(), slots.contains("08:30") && slots.contains("09:00") && !slots.contains("10:00"));
		assertTrue(texts(dialog.findViewById(R.id.tvTitle)).get(0).endsWith(tomorrow));
		// Left goes back to today and right returns to tomorrow. The settle lets the grid redraw
		// before a slot is tapped by its text's index.
		dialog.findViewById(R.id.ivLeft).performClick();
		assertTrue(texts(dialog.findViewById(R.id.tvTitle)).get(0).endsWith(DateUtil.getCurrentDate()));
		dialog.findViewById(R.id.ivRight).performClick();
		settle();
		((GridView) grid).getChildAt(slots.indexOf("09:30")).findViewById(R.id.tvTime).performClick();
		assertEquals(tomorrow + " 09:30", text(t, R.id.tvDate));
		// the day after has fewer free slots; a pick there takes the place of tomorrow's
		click(t, R.id.btnSelect);
		Dialog again = ShadowDialog.getLatestDialog();
		View grid2 = again.findViewById(R.id.gvAppointmentTime);
		again.findViewById(R.id.ivRight).performClick();
		// With three slots taken, the day after shows exactly two free slots. Index 1 is 09:00, as
		// the next assertion confirms.
		waitFor(() -> grid2.isShown() && texts(grid2).size() == 2);
		settle();
		((GridView) grid2).getChildAt(1).findViewById(R.id.tvTime).performClick();
		assertEquals(dayAfter + " 09:00", text(t, R.id.tvDate));
		// Each plus adds one minute: 10 becomes 12, and the total is 12 × 1.1 = 13.2.
		click(t, R.id.ibPlus);
		click(t, R.id.ibPlus);
		assertEquals("12 13.2元", join(t, R.id.tvDuration, R.id.tvTotal));
		type(t, R.id.etDiseaseDescribe, "孩子咳嗽");
		// The screen's reaction to the paid answer is a dialog with a positive button, so the wait
		// ends when that button exists.
		payByAlipay(t, () -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		dialogOk("通话时刻：", dayAfter + " 09:00:00");
		assertTrue(t.isFinishing());
		// The order stores the per-minute money 1.1 and the minute count 12. alipayAmount is the
		// 13.2 actually sent to Alipay.
		assertEquals("2/1.1/12/13900005006/孩子咳嗽/13.2", lastOrder(me, "type", "money", "minute", "tel", "content") + "/" + alipayAmount());
	}

	/** Picks a date and half-day in the visit time picker of a row and confirms. */
	static void pickVisit(OfflineActivity o, int row, Calendar c, int period) {
		// The year wheel is indexed from the current year, month by the 0-based Calendar month,
		// day by day minus one, and noon by the period. A date tomorrow in the current year on the
		// fifth day of the sixth month gives items {0, 5, 4, period}.
		click(o, row);
		Dialog w = ShadowDialog.getLatestDialog();
		int[] wheels = {R.id.year, R.id.month, R.id.day, R.id.noon};
		int[] items = {c.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) - 1, period};
		for (int i = 0; i < 4; i++) ((WheelView) w.findViewById(wheels[i])).setCurrentItem(items[i]);
		w.findViewById(R.id.btnConfirm).performClick();
		settle();
	}

	static Calendar daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	@Test
	public void offlineBookingTakesUpToThreeFutureSlotsAndPays() {
		Login me = signIn("13900005007", "郑七");
		OfflineActivity o = openFrom(openDoctor("1"), R.id.rlOfflineConsult, OfflineActivity.class);
		assertEquals("￥50/次", text(o, R.id.tvPrice));
		// Confirming without any visit time shows a dialog rather than a toast.
		click(o, R.id.tvConfirmBuy);
		dialogOk("温馨提示：", "请选择就诊时间");
		Calendar past = daysFromNow(-1), d1 = daysFromNow(1), d2 = daysFromNow(2);
		// The check is skipped around the new year, where yesterday would need year index -1 or
		// tomorrow lies in the next year.
		if (past.get(Calendar.YEAR) == d1.get(Calendar.YEAR)) {
			pickVisit(o, R.id.rlTime1, past, 1);
			assertEquals("就诊时间有误！不能早于当前日期", toast());
			assertEquals("", text(o, R.id.tvTime1));
		}
		pickVisit(o, R.id.rlTime1, d1, 1);
		// Period 1 shows as 上午 and period 2 as 下午. The month is shown plus one because Calendar
		// months start at 0.
		assertEquals((d1.get(Calendar.MONTH) + 1) + "-" + d1.get(Calendar.DAY_OF_MONTH) + " 上午", text(o, R.id.tvTime1));
		click(o, R.id.llAddTime);
		pickVisit(o, R.id.rlTime2, d2, 2);
		// With three time rows shown, the add button hides, so three slots is the limit.
		click(o, R.id.llAddTime);
		assertFalse(o.findViewById(R.id.llAddTime).isShown());
		pickVisit(o, R.id.rlTime3, daysFromNow(3), 0);
		// Deletion asks for confirmation. After OK the third row hides and adding becomes possible
		// again.
		click(o, R.id.tvDelete3);
		dialogOk("温馨提示：", "是否删除该就诊时间");
		assertFalse(o.findViewById(R.id.rlTime3).isShown());
		assertTrue(o.findViewById(R.id.llAddTime).isShown());
		payByAlipay(o, o::isFinishing);
		assertEquals("预约成功", toast());
		// Only the two remaining picks are ordered, joined by a comma, each as a formatted date
		// followed by its half-day label.
		assertEquals("7/50/" + DateUtil.formatDate(d1.getTime()) + " 上午," + DateUtil.formatDate(d2.getTime()) + " 下午",
				lastOrder(me, "type", "money", "ordertime"));
	}

	@Test
	public void sendHeartNeedsAnAmountThenOrdersAndPays() {
		Login me = signIn("13900005008", "王八");
		SendHeartActivity h = openFrom(openDoctor("1"), R.id.tvSendHeart, SendHeartActivity.class);
		assertEquals("李明", text(h, R.id.tvName));
		// Without an amount the screen only toasts and creates no order.
		click(h, R.id.tvConfirmBuy);
		assertEquals("请选择支付金额", toast());
		assertNull(lastOrder(me));
		click(h, R.id.tvTen);
		assertEquals(text(h, R.id.tvTen), text(h, R.id.tvTotal));
		payByAlipay(h, h::isFinishing);
		assertEquals(str(R.string.send_heart_success), toast());
		// paytype 1 is recorded for Alipay, against 2 after WeChat in the picture-text test.
		assertEquals("6/10/1", lastOrder(me, "type", "money", "paytype"));
	}

	@Test
	public void refusedOrUnreachableOrdersLeaveTheScreenUsable() throws Exception {
		signIn("13900005009", "冯九");
		// a slot booked meanwhile by someone else is refused by the server
		TelBookActivity t = openFrom(openDoctor("2"), R.id.rlTelConsult, TelBookActivity.class);
		String tomorrow = DateUtil.getNextDay(DateUtil.getCurrentDate());
		// The date text is set directly rather than through the picker.
		type(t, R.id.tvDate, tomorrow + " 16:30");
		type(t, R.id.etDiseaseDescribe, "发烧");
		// The clashing booking is added after the screen has loaded, so only the server's check at
		// order time can refuse it.
		synchronized (server) {
			server.table("orders").add(row("type", "2", "doctorid", "2", "userid", "0", "status", "0", "ordertime", tomorrow + " 16:30:00"));
		}
		click(t, R.id.tvConfirmBuy);
		waitForToast("该时段不可预约，请重新选择");
		// After the refusal, confirm is enabled again and the pay dialog is hidden, so the user
		// can choose again.
		assertTrue(t.findViewById(R.id.tvConfirmBuy).isEnabled() && !t.payDialog.isShowing());
		// the server cannot be reached
		SendHeartActivity h = openFrom(openDoctor("1"), R.id.tvSendHeart, SendHeartActivity.class);
		click(h, R.id.tvFive);
		// offline runs the block with the server unreachable. The screen must toast the failure
		// and stay open and usable.
		offline(() -> {
			click(h, R.id.tvConfirmBuy);
			waitForToast("网络连接失败");
		});
		assertTrue(h.findViewById(R.id.tvConfirmBuy).isEnabled() && !h.payDialog.isShowing() && !h.isFinishing());
	}
}

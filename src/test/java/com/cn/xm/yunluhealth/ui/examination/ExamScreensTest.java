/*
 * Runs the health examination flow screen by screen against the shared server: the home tiles,
 * disease-based recommendation, custom item paging, hospital quotes and item selection, examinee
 * add and edit, confirm and pay, and the find-doctor request. Each screen is started from the
 * intent its predecessor produced, so the extras passed between them are checked. Results that a
 * child screen returns are fed back with receiveResult, because Robolectric does not deliver them
 * on its own. Server rows are read as deep copies under the server lock, and the SDK payment
 * answers are reset in finally.
 */
package com.cn.xm.yunluhealth.ui.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static java.util.Arrays.asList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/** The health examination screens (issue 7) against the stand-in server. */
public class ExamScreensTest extends AppTest {

	/** Signs in and chooses Fuzhou (Fujian 30, city 395) as MainFragment saves it. */
	static String signInFuzhou(String phone) {
		// Province 30 and city 395 are stored in preferences, so the screens query quotes and
		// lists for that city.
		String uid = signIn(phone, "体检用户").getId();
		PreferenceUtils.saveString("provi", "30", RuntimeEnvironment.getApplication());
		PreferenceUtils.saveString("cityId", "395", RuntimeEnvironment.getApplication());
		return uid;
	}

	/**
	 * Deep copies mean later server changes cannot alter rows the test already holds. A table that
	 * does not exist yet gives an empty list instead of failing.
	 */
	static List<JsonObject> rows(String table, String uid) {
		List<JsonObject> out = new ArrayList<>();
		synchronized (server) {
			if (server.table(table) == null) return out;
			for (JsonElement e : server.table(table))
				if (e.getAsJsonObject().get("userid").getAsString().equals(uid)) out.add(e.getAsJsonObject().deepCopy());
		}
		return out;
	}

	/**
	 * The age is stored as the fixed "45" and is not computed from the birthday. The row is added
	 * under the lock and also returned, so tests can turn it into an Examinate.
	 */
	static JsonObject addPerson(String id, String uid, String name, String ordertime) {
		JsonObject p = new JsonObject();
		for (String[] kv : new String[][] {{"id", id}, {"userid", uid}, {"name", name}, {"birthday", "1980-02-03"},
				{"ismarry", "已婚"}, {"tel", "13911112222"}, {"ia", "350102198002030011"}, {"sex", "女"},
				{"ordertime", ordertime}, {"old", "45"}})
			p.addProperty(kv[0], kv[1]);
		synchronized (server) {
			server.table("tjr").add(p);
		}
		return p;
	}

	/** One item's price at 福州市第一医院, as the price details screen passes it on. */
	static Price quote(String medicalid, String medicalname, String price) {
		Price p = new Price();
		// The id joins hospital id 1 and the medical id with "-", for example "1-1".
		p.setId("1-" + medicalid);
		p.setHospitalid("1");
		p.setHospitalname("福州市第一医院");
		p.setMedicalid(medicalid);
		p.setMedicalname(medicalname);
		p.setPrice(price);
		return p;
	}

	/**
	 * getChildAt counts on-screen children only, so the position is shifted by the first visible
	 * position. Settling first makes the layout current; an off-screen position gives null.
	 */
	static View row(AbsListView list, int position) {
		settle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(View v) {
		v.performClick();
		settle();
	}

	/** Clicks the right title button and returns the toast it shows. */
	static String submitSays(Activity a) {
		click(a, R.id.btn_title_right);
		return toast();
	}

	/** Turns the wheels of the shown date picker from the year it opened on to the date, and confirms. */
	static void pickDate(int openedYear, LocalDate date) {
		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = d.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() + date.getYear() - openedYear);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(date.getMonthValue() - 1);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(date.getDayOfMonth() - 1);
		tap(d.findViewById(R.id.btnConfirm));
	}

	/** Taps the row of the shown ItemSelectDialog whose id is the item's. */
	static void pickItem(int id) {
		settle();
		tap(ShadowDialog.getLatestDialog().findViewById(id));
	}

	/**
	 * Starting two days ahead means the result is never today or tomorrow. The loop then steps to
	 * the first listed day of the week; with no days given it never ends.
	 */
	static LocalDate nextDay(DayOfWeek... days) {
		LocalDate d = LocalDate.now().plusDays(2);
		while (!asList(days).contains(d.getDayOfWeek())) d = d.plusDays(1);
		return d;
	}

	/**
	 * A weekday at least two days ahead passes both the one-day-ahead rule and the weekend rule
	 * for exam dates.
	 */
	static LocalDate weekday() {
		return nextDay(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY);
	}

	@Test
	public void homeTilesOpenTheExamScreensAndBackGoesToMain() {
		ExaHomePageActivity home = start(ExaHomePageActivity.class);
		assertEquals("健康体检", text(home, R.id.btn_title_center));
		click(home, R.id.exa_intelligentRL);
		// nextStarted takes the next started intent. The free-answer tile starts nothing, so null
		// follows.
		assertEquals(IntelligentExaActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(home, R.id.exa_finddocRL);
		assertEquals(FindDoctorExaActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(home, R.id.exa_customRL);
		assertEquals(CustomExaActivity.class.getName(), nextStarted().getComponent().getClassName());
		click(home, R.id.exa_freeanswerRL);
		assertNull(nextStarted());
		click(home, R.id.imgbtn_title_left);
		// The title's left button starts MainActivity and also finishes the home screen.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void intelligentExamRecommendsItemsAndShowsQuotes() {
		signInFuzhou("13900007101");
		IntelligentExaActivity screen = start(IntelligentExaActivity.class);
		AbsListView grid = screen.findViewById(R.id.gvDisease);
		waitFor(() -> grid.getCount() == 8);
		// The first disease starts chosen and a tap on it does not clear it, so at least one
		// disease stays chosen.
		assertTrue(row(grid, 0).findViewById(R.id.rlItem).isSelected()); // the first is chosen and stays chosen
		tap(row(grid, 0).findViewById(R.id.rlItem));
		assertTrue(row(grid, 0).findViewById(R.id.rlItem).isSelected());
		assertEquals("糖尿病", ((TextView) row(grid, 1).findViewById(R.id.tvItem)).getText().toString());
		tap(row(grid, 1).findViewById(R.id.rlItem));
		click(screen, R.id.btn_title_right);
		Intent formIntent = waitForStarted(FormActivity.class);
		// The server log shows the recommendation request carried both chosen disease ids.
		assertTrue(server.getLog().stream().anyMatch(l -> l.startsWith("getSickMedical ") && l.contains("sickid=1,2")));

		FormActivity form = start(FormActivity.class, formIntent);
		ListView items = form.findViewById(R.id.lvSickItem);
		assertEquals(asList("血常规", "尿常规", "心电图", "肝功能", "血糖"), texts(items));
		// Each tap toggles an item. Row 4 ends unselected, and the submitted ids are 1,2,5.
		tap(row(items, 3).findViewById(R.id.llImgV));
		tap(row(items, 4).findViewById(R.id.llImgV));
		assertFalse(row(items, 4).findViewById(R.id.llImgV).isSelected());
		click(form, R.id.btn_title_right);
		Intent quotes = waitForStarted(ExaPriceListActivity.class);
		assertEquals("1,2,5", quotes.getStringExtra("medicalid"));
		// Tag 2 marks the recommendation path; the custom path sends tag 1.
		assertEquals(2, quotes.getIntExtra("tag", 0));

		ExaPriceListActivity list = start(ExaPriceListActivity.class, quotes);
		ListView lv = list.findViewById(R.id.lvPrice);
		waitFor(() -> lv.getCount() == 2);
		assertEquals(asList("福州市第一医院", "点击可查看详情", "￥70", "福建省立医院", "点击可查看详情", "￥64.8"),
				texts(lv));
		// opened without a list, the form asks for at least one item
		assertEquals("请至少选择一项", submitSays(start(FormActivity.class)));
	}

	@Test
	public void customExamPagesRefreshesShowsDetailsAndPicksItems() {
		signInFuzhou("13900007102");
		CustomExaActivity screen = start(CustomExaActivity.class);
		PullToRefreshListView plv = screen.findViewById(R.id.lvItem);
		ListView list = plv.getRefreshableView();
		// Page 1 holds 10 items, with the header at position 0 and a footer at the end.
		waitFor(() -> list.getCount() == 12); // header + 10 items + footer
		// Tapping the name, or the whole row as the next tap does, opens a dialog with the item's
		// name and description.
		tap(row(list, 1).findViewById(R.id.tvItemName));
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals(asList("血常规", "检查血液细胞"), texts(details.getWindow().getDecorView()));
		details.dismiss();
		tapRow(list, 2);
		assertEquals(asList("尿常规", "检查尿液成分"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		ShadowDialog.getLatestDialog().dismiss();

		int before = requests("getMedicalList");
		scrollToEnd(plv);
		// Page 2 adds two items, 12 in all; the last logged request names page=2.
		waitFor(() -> list.getCount() == 14);
		assertTrue(server.getLog().get(server.getLog().size() - 1).contains("page=2"));
		scrollToEnd(plv);
		assertEquals(before + 1, requests("getMedicalList")); // the last page was short: no more pages

		synchronized (server) { // the server answers only after the list has laid out again, as over a real network
			pull(plv);
		}
		// The refresh resets to page 1, with one more request, and the list drops back to the
		// first 10 items.
		waitFor(() -> requests("getMedicalList") == before + 2 && list.getCount() == 12);
		assertTrue(server.getLog().get(server.getLog().size() - 1).contains("page=1"));

		assertEquals("请至少选择一项", submitSays(screen));
		tap(row(list, 1).findViewById(R.id.llImgV));
		tap(row(list, 3).findViewById(R.id.llImgV));
		click(screen, R.id.btn_title_right);
		Intent quotes = waitForStarted(ExaPriceListActivity.class);
		// Rows 1 and 3 are the items with ids 1 and 3, sent joined by commas with tag 1.
		assertEquals("1,3", quotes.getStringExtra("medicalid"));
		assertEquals(1, quotes.getIntExtra("tag", 0));
	}

	@Test
	public void hospitalQuotesAndPriceDetailsFollowTheSelection() {
		signInFuzhou("13900007103");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ExaPriceListActivity.class)
				.putExtra("medicalid", "1,2").putExtra("tag", 1);
		ExaPriceListActivity quotes = start(ExaPriceListActivity.class, in);
		assertEquals("各医院报价", text(quotes, R.id.btn_title_center));
		ListView lv = quotes.findViewById(R.id.lvPrice);
		waitFor(() -> lv.getCount() == 2);
		// Row 1 is the second hospital, quoting 29.8 = 19.9 + 9.9 for the two items.
		assertEquals(asList("福建省立医院", "点击可查看详情", "￥29.8"), texts(row(lv, 1)));
		tapRow(lv, 1);
		Intent detailsIntent = waitForStarted(ExaPriceDetailsActivity.class);

		ExaPriceDetailsActivity details = start(ExaPriceDetailsActivity.class, detailsIntent);
		ListView items = details.findViewById(R.id.lv);
		waitFor(() -> items.getCount() == 2);
		assertEquals("福建省立医院", text(details, R.id.tvHospitalName));
		assertEquals(asList("血常规", "￥19.9", "尿常规", "￥9.9"), texts(items));
		// Every item starts selected. The total is shown with two decimals and drops to 9.90, then
		// 0.00, as items are deselected; at 0.00 confirm is refused.
		assertTrue(row(items, 0).findViewById(R.id.ivSelect).isSelected());
		assertEquals("29.80", text(details, R.id.tvTotal));
		tap(row(items, 0).findViewById(R.id.rlItem));
		assertEquals("9.90", text(details, R.id.tvTotal));
		assertFalse(row(items, 0).findViewById(R.id.ivSelect).isSelected());
		tap(row(items, 1).findViewById(R.id.rlItem));
		assertEquals("0.00", text(details, R.id.tvTotal));
		click(details, R.id.tvConfirmBuy);
		assertEquals("请至少选择一项", toast());
		tap(row(items, 1).findViewById(R.id.rlItem));
		assertEquals("9.90", text(details, R.id.tvTotal));
		click(details, R.id.tvConfirmBuy);
		Intent people = waitForStarted(ExaAddPersonActivity.class);
		// Only the selected item is handed on, with its price string as received ("9.9"), hospital
		// 2 and the incoming tag.
		ArrayList<Price> chosen = (ArrayList<Price>) people.getSerializableExtra("price");
		assertEquals(1, chosen.size());
		assertEquals("尿常规", chosen.get(0).getMedicalname());
		assertEquals("9.9", chosen.get(0).getPrice());
		assertEquals("2", chosen.get(0).getHospitalid());
		assertEquals(1, people.getIntExtra("tag", 0));
	}

	@Test
	public void examineesListAddEditAndSelect() {
		String uid = signInFuzhou("13900007104");
		// The seeded examinee's exam date is in the past, so selecting them is refused with a
		// toast.
		addPerson("7104", uid, "旧体检人", "2020-01-06 09:00:00");
		ArrayList<Price> prices = new ArrayList<>(asList(quote("1", "血常规", "25")));
		ExaAddPersonActivity screen = start(ExaAddPersonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ExaAddPersonActivity.class).putExtra("price", prices).putExtra("tag", 1));
		ListView lv = screen.findViewById(R.id.lvObtain);
		waitFor(() -> lv.getCount() == 1);
		assertTrue(texts(row(lv, 0)).containsAll(asList("旧体检人", "2020-01-06", "女", "45", "已婚")));
		tap(row(lv, 0).findViewById(R.id.llSelect));
		assertEquals("体检日期不能早于当前日期!请重新选择", toast());
		assertFalse(row(lv, 0).findViewById(R.id.llSelect).isSelected());
		assertEquals("请至少选择一位体检人", submitSays(screen));

		// add a person: each field is checked in turn
		click(screen, R.id.llAddIcon);
		Intent addIntent = waitForStarted(ExaEditInfoAcitivty.class);
		ExaEditInfoAcitivty edit = start(ExaEditInfoAcitivty.class, addIntent);
		assertEquals("真实姓名不能为空！", submitSays(edit));
		type(edit, R.id.etRealName, "李四");
		assertEquals("请选择性别！", submitSays(edit));
		click(edit, R.id.cbGirl);
		click(edit, R.id.cbBoy);
		// Checking boy clears girl, so only one sex can be chosen.
		assertFalse(((android.widget.CheckBox) edit.findViewById(R.id.cbGirl)).isChecked()); // one sex only
		assertEquals("出生年月不能为空！", submitSays(edit));
		click(edit, R.id.tvBirthday);
		// The birthday picker opens on 1990, and a date one year ahead is refused as later than
		// today.
		pickDate(1990, LocalDate.now().plusYears(1));
		assertEquals("出生日期有误！不能晚于当前日期", toast());
		click(edit, R.id.tvBirthday);
		// Born tomorrow's date in 1990, the person is one year short of this year minus 1990,
		// which tests that age counts whole years.
		LocalDate born = LocalDate.now().plusDays(1).withYear(1990); // the birthday is tomorrow
		pickDate(1990, born);
		assertEquals(born.toString(), text(edit, R.id.tvBirthday));
		assertEquals("身份证不能为空！", submitSays(edit));
		// A 14-digit ID is refused for its length; the 18-digit one passes.
		type(edit, R.id.etIdentityCard, "35010219900506");
		assertEquals("身份证长度不正确", submitSays(edit));
		type(edit, R.id.etIdentityCard, "350102199005060011");
		assertEquals("婚姻状况不能为空！", submitSays(edit));
		click(edit, R.id.tvMaritalStatus);
		pickItem(R.id.unmarried);
		assertEquals("未婚", text(edit, R.id.tvMaritalStatus));
		assertEquals("联系电话不能为空！", submitSays(edit));
		type(edit, R.id.etPhone, "1390000");
		assertEquals("联系电话不正确", submitSays(edit));
		type(edit, R.id.etPhone, "13900139000");
		assertEquals("体检日期不能为空！", submitSays(edit));
		// The exam-date picker opens on the current year. Today is refused as not a day ahead,
		// three days ago as past, and a Saturday as a weekend, which also clears the field.
		int thisYear = LocalDate.now().getYear();
		click(edit, R.id.tvExaminateDate);
		pickDate(thisYear, LocalDate.now());
		assertEquals("体检日期至少要提前1天~请重新选择", toast());
		click(edit, R.id.tvExaminateDate);
		pickDate(thisYear, LocalDate.now().minusDays(3));
		assertEquals("体检日期有误！不能早于当前日期", toast());
		click(edit, R.id.tvExaminateDate);
		pickDate(thisYear, nextDay(DayOfWeek.SATURDAY));
		assertEquals("体检日期有误！周末不能预约！", toast());
		assertEquals("", text(edit, R.id.tvExaminateDate));
		LocalDate examDay = weekday();
		click(edit, R.id.tvExaminateDate);
		pickDate(thisYear, examDay);
		assertEquals(examDay.toString(), text(edit, R.id.tvExaminateDate));
		click(edit, R.id.btn_title_right);
		waitFor(edit::isFinishing);
		List<JsonObject> saved = rows("tjr", uid);
		// The new person is appended after the seeded one. The expected age is derived the same
		// way, with Period in whole years.
		assertEquals(2, saved.size());
		JsonObject added = saved.get(1);
		String age = String.valueOf(Period.between(born, LocalDate.now()).getYears());
		for (String[] kv : new String[][] {{"name", "李四"}, {"sex", "男"}, {"birthday", born.toString()},
				{"ia", "350102199005060011"}, {"ismarry", "未婚"}, {"tel", "13900139000"},
				{"ordertime", examDay.toString()}, {"old", age}})
			assertEquals(kv[0], kv[1], added.get(kv[0]).getAsString());
		// The editor returns result code 1. Passing its result intent back with the add intent
		// makes the list reload, so it now shows two people with the new one first.
		assertEquals(1, shadowOf(edit).getResultCode());
		shadowOf(screen).receiveResult(addIntent, 1, shadowOf(edit).getResultIntent());
		settle();
		assertEquals(2, lv.getCount());
		assertTrue(texts(row(lv, 0)).containsAll(asList("李四", examDay.toString(), "男", age, "未婚")));

		// edit the new person
		tapRow(lv, 0);
		Intent editIntent = waitForStarted(ExaEditInfoAcitivty.class);
		ExaEditInfoAcitivty edit2 = start(ExaEditInfoAcitivty.class, editIntent);
		assertEquals("李四", text(edit2, R.id.etRealName));
		assertEquals(" 修改 ", text(edit2, R.id.btn_title_right));
		type(edit2, R.id.etRealName, "李四光");
		click(edit2, R.id.btn_title_right);
		waitFor(edit2::isFinishing);
		saved = rows("tjr", uid);
		assertEquals(2, saved.size());
		assertEquals("李四光", saved.get(1).get("name").getAsString());
		// The same id proves the edit updated the row and did not add another.
		assertEquals(added.get("id"), saved.get(1).get("id"));
		shadowOf(screen).receiveResult(editIntent, 1, shadowOf(edit2).getResultIntent());
		settle();
		assertEquals("李四光", ((TextView) row(lv, 0).findViewById(R.id.tvPersonName)).getText().toString());

		// select who is examined
		tap(row(lv, 0).findViewById(R.id.llSelect));
		assertTrue(row(lv, 0).findViewById(R.id.llSelect).isSelected());
		click(screen, R.id.btn_title_right);
		Intent confirm = waitForStarted(ExaConfirmPayActivity.class);
		// The selected person's id, the person list, the prices and the tag all travel on to the
		// confirm screen.
		assertEquals(added.get("id").getAsString(), confirm.getStringExtra("tjrid"));
		ArrayList<Examinate> chosen = (ArrayList<Examinate>) confirm.getSerializableExtra("examinates");
		assertEquals(1, chosen.size());
		assertEquals("李四光", chosen.get(0).getName());
		assertEquals("血常规", ((ArrayList<Price>) confirm.getSerializableExtra("price")).get(0).getMedicalname());
		assertEquals(1, confirm.getIntExtra("tag", 0));
	}

	@Test
	public void confirmOrderUnpaidStaysPaidSucceeds() {
		String uid = signInFuzhou("13900007105");
		String date = weekday() + " 00:00:00";
		Gson gson = new Gson();
		ArrayList<Examinate> people = new ArrayList<>();
		// Gson turns the seeded rows into Examinate objects, the shape the confirm screen
		// receives.
		people.add(gson.fromJson(addPerson("7105", uid, "王一", date), Examinate.class));
		people.add(gson.fromJson(addPerson("7106", uid, "王二", date), Examinate.class));
		ArrayList<Price> prices = new ArrayList<>(asList(quote("1", "血常规", "19.9"), quote("2", "尿常规", "9.9")));
		// Both prices are moved to hospital 2, so the order is for a single hospital.
		for (Price p : prices) {
			p.setHospitalid("2");
			p.setHospitalname("福建省立医院");
		}
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ExaConfirmPayActivity.class).putExtra("examinates", people)
				.putExtra("price", prices).putExtra("tjrid", "7105,7106").putExtra("tag", 1);
		ExaConfirmPayActivity screen = start(ExaConfirmPayActivity.class, in);
		assertEquals("福建省立医院", text(screen, R.id.tvHospitalName));
		assertEquals("2", text(screen, R.id.tvTotalNum));
		assertEquals("29.8", text(screen, R.id.tvPrice));
		// Two people at 29.8 each give a total of 59.6.
		assertEquals("59.6", text(screen, R.id.tvTotal));
		assertEquals(asList("血常规", "￥19.9", "尿常规", "￥9.9"), texts(screen.findViewById(R.id.lv)));

		click(screen, R.id.rlExaPersonslist);
		ExaminatesActivity list = start(ExaminatesActivity.class, waitForStarted(ExaminatesActivity.class));
		assertEquals("共: 2 人", text(list, R.id.tvNum));
		ListView lv = list.findViewById(R.id.lvExaPersonList);
		settle();
		assertTrue(texts(lv).containsAll(asList("王一", "王二", "350102198002030011", weekday().toString())));

		// No Alipay answer is set, so payment is cancelled. One unpaid order (status 0) is stored
		// with the hospital, items, people and both prices.
		click(screen, R.id.tvConfirmBuy);
		waitForToast("用户中途取消");
		List<JsonObject> orders = rows("medicalOrders", uid);
		assertEquals(1, orders.size());
		for (String[] kv : new String[][] {{"hostpitalid", "2"}, {"medicalid", "1,2"}, {"tjrid", "7105,7106"}, {"saletype", "1"},
				{"paytype", "1"}, {"price", "29.8"}, {"newprice", "59.6"}, {"status", "0"}})
			assertEquals(kv[0], kv[1], orders.get(0).get(kv[0]).getAsString());
		assertNull(nextStarted());
		assertFalse(screen.isFinishing());
		// The amount sent to Alipay is the total for all people, not the per-person price.
		assertEquals("59.6", alipayAmount());

		// Both SDK answers are reset in finally, so an assertion failing midway cannot leave later
		// taps paid.
		try {
			PayTask.setTestAnswer("9000", "");
			click(screen, R.id.tvConfirmBuy);
			Intent done = waitForStarted(ExaPaySucceedActivity.class);
			// Every confirm creates a new order, so the paid attempt adds a second row.
			assertEquals(2, rows("medicalOrders", uid).size());
			ExaPaySucceedActivity succeed = start(ExaPaySucceedActivity.class, done);
			assertEquals("购买成功", text(succeed, R.id.btn_title_center));
			assertEquals("自选体检购买成功，请按体检日期到医院体检", text(succeed, R.id.tvPaySucceed));

			click(screen, R.id.ivWechatPay); // WeChat's answer comes back through its result screen
			WXAPIFactory.setTestErrCode(0);
			click(screen, R.id.tvConfirmBuy);
			start(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
			assertEquals(1, waitForStarted(ExaPaySucceedActivity.class).getIntExtra("tag", 0));
			// The WeChat attempt is the third order and carries paytype 2 with the same total.
			assertEquals("2", rows("medicalOrders", uid).get(2).get("paytype").getAsString());
			assertEquals("59.6", rows("medicalOrders", uid).get(2).get("newprice").getAsString());

			succeed.onBackPressed();
			settle();
			assertTrue(succeed.isFinishing());
			// Backing out of the success screen also finishes the confirm screen.
			assertTrue(screen.isFinishing()); // every exam screen closes on the way back to the exam home
		} finally {
			PayTask.setTestAnswer(null, null);
			WXAPIFactory.setTestErrCode(-2);
		}
	}

	@Test
	public void findDoctorRequestReachesServer() {
		String uid = signInFuzhou("13900007107");
		FindDoctorExaActivity screen = start(FindDoctorExaActivity.class);
		assertEquals("真实姓名不能为空！", submitSays(screen));
		type(screen, R.id.etRealName, "王五");
		assertEquals("联系电话不能为空！", submitSays(screen));
		// A 10-digit number is refused as not a valid phone.
		type(screen, R.id.etPhone, "2370013700");
		assertEquals("联系电话不正确", submitSays(screen));
		type(screen, R.id.etPhone, "13700137000");
		assertEquals("性别不能为空！", submitSays(screen));
		click(screen, R.id.llSex);
		// The sex picker is an ItemSelectDialog whose row with the id married shows 男 here.
		pickItem(R.id.married);
		assertEquals("男", text(screen, R.id.tvSex));
		assertEquals("年龄不能为空！", submitSays(screen));
		click(screen, R.id.llAge);
		// The age picker opens on this year; picking a birth date shows the age in whole years.
		pickDate(LocalDate.now().getYear(), LocalDate.of(1985, 3, 4));
		String age = String.valueOf(Period.between(LocalDate.of(1985, 3, 4), LocalDate.now()).getYears());
		assertEquals(age, text(screen, R.id.tvAge));
		assertEquals("身高不能为空！", submitSays(screen));
		click(screen, R.id.llHeight);
		pickWheel(170);
		assertEquals("170", text(screen, R.id.tvHeight));
		assertEquals("体重不能为空！", submitSays(screen));
		click(screen, R.id.llWeight);
		pickWheel(65);
		assertEquals("65", text(screen, R.id.tvWeight));
		// BMI is weight over height squared: 65 / 1.7² = 22.49…, compared by prefix to avoid
		// rounding detail.
		assertTrue(text(screen, R.id.tvBodySize).startsWith("22.49")); // 65 / 1.7²
		assertEquals("平常常有病症请至少选择一项", submitSays(screen));

		click(screen, R.id.rlSL);
		Intent pickIntent = waitForStarted(SelectDiseaseActivity.class);
		SelectDiseaseActivity pick = start(SelectDiseaseActivity.class, pickIntent);
		ListView lv = pick.findViewById(R.id.lv);
		waitFor(() -> lv.getCount() == 8);
		assertEquals("平常常有病症请至少选择一项", submitSays(pick));
		// Rows 0 and 2 are diseases 1 and 3. The picker returns RESULT_OK, and its result fed to
		// the form lists both names.
		tap(row(lv, 0).findViewById(R.id.rlItem));
		tap(row(lv, 2).findViewById(R.id.rlItem));
		click(pick, R.id.btn_title_right);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		settle();
		assertEquals(asList("高血压", "冠心病"), texts(screen.findViewById(R.id.lvDisease)));
		type(screen, R.id.etSickhistory, "阑尾炎");
		type(screen, R.id.etHomehistory, "无");

		// a request the server never gets shows no success
		offline(() -> {
			click(screen, R.id.btn_title_right);
			waitForToast("网络连接失败");
		});
		assertNull(nextStarted());
		click(screen, R.id.btn_title_right);
		Intent done = waitForStarted(ExaPaySucceedActivity.class);
		// Exactly one row must exist, which shows the failed attempt stored nothing.
		waitFor(() -> rows("zys", uid).size() == 1);
		JsonObject request = rows("zys", uid).get(0);
		for (String[] kv : new String[][] {{"name", "王五"}, {"tel", "13700137000"}, {"sex", "男"}, {"old", age},
				{"sicksymptoms", "1,3"}, {"birthday", "1985-03-04"}, {"height", "170"}, {"weight", "65"},
				{"sickhistory", "阑尾炎"}, {"homehistory", "无"}})
			assertEquals(kv[0], kv[1], request.get(kv[0]).getAsString());
		assertTrue(request.get("bmi").getAsString().startsWith("22.49"));
		ExaPaySucceedActivity succeed = start(ExaPaySucceedActivity.class, done);
		assertEquals("预定成功", text(succeed, R.id.btn_title_center));
		assertEquals("预定成功，医生会尽快与您联系", text(succeed, R.id.tvPaySucceed));
	}
}

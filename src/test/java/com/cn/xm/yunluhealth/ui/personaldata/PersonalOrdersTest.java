/*
 * Covers followed doctors, consult orders and their Alipay and WeChat payment, the order detail
 * for each type, exam orders with paging, gifted private doctors, and adapter row reuse. Data
 * another screen would create is set up through the app's own YunluApi calls via callForData, or
 * by writing server rows under the server's lock. Tests then start the screens from the intents
 * they produced, so each step runs on real request results.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cn.xm.yunluhealth.ui.personaldata.PersonalDataTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.MyOrder;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;
import com.cn.xm.yunluhealth.ui.consult.QuickSeeADoctorActivity;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.DoctorAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.GetOrderAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.MyOrderAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.PresentDoctorAdapter;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.cn.xm.yunluhealth.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/** Followed doctors, consult orders and their payment, exam orders, gifted private doctors. */
public class PersonalOrdersTest extends AppTest {

	/** Sets up through the app's API class what another screen would make; returns the reply's data. */
	static JsonObject callForData(Consumer<AjaxCallBack<String>> request) {
		// call returns the raw reply. A status other than "1" fails with the whole reply as the
		// message. The data object is returned, or null when the reply has none.
		String reply = call(request);
		JsonObject r = JsonParser.parseString(reply).getAsJsonObject();
		assertEquals(reply, "1", r.get("status").getAsString());
		return r.has("data") ? r.getAsJsonObject("data") : null;
	}

	static ListView list(android.app.Activity a, int id) {
		// The pull-to-refresh wrapper holds the plain ListView that rows and taps work on.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Fills the illness form and sends it; returns the started chat's intent. */
	static Intent describe(DiseaseDescribeActivity d, String main) {
		type(d, R.id.etMainSymptoms, main);
		type(d, R.id.etSymptomsDur, "两天");
		// Submitting a filled form starts the chat, whose intent carries the new question id.
		click(d, R.id.btn_title_right);
		return waitForStarted(ChatActivity.class);
	}

	@Test
	public void followedDoctorsShowEmptyThenPagedListAndOpenDoctor() {
		Login l = signIn("13900061001", "蒋一");
		AttentionDoctorActivity empty = start(AttentionDoctorActivity.class);
		// With nothing followed, the empty text is shown.
		waitFor(() -> empty.findViewById(R.id.tvNull).getVisibility() == View.VISIBLE);
		callForData(cb -> YunluApi.addFocusDoctor(cb, l.getAccessToken(), l.getId(), "1"));
		callForData(cb -> YunluApi.addFocusDoctor(cb, l.getAccessToken(), l.getId(), "2"));
		AttentionDoctorActivity a = start(AttentionDoctorActivity.class);
		waitFor(() -> a.doctors.size() == 2);
		settle();
		assertEquals(View.GONE, a.findViewById(R.id.tvNull).getVisibility());
		assertTrue(texts(a.refreshListView).toString(), texts(a.refreshListView).contains("李明"));
		// Position 2 opens doctor "1", the first one followed.
		tapRow(a.refreshListView.getRefreshableView(), 2);
		assertEquals("1", ((Doctor) waitForStarted(DoctorActivity.class).getSerializableExtra("doctor")).getId());
	}

	@Test
	public void unpaidOrderDetailPaysUnpaidCancelledThenPaid() {
		Login l = signIn("13900061002", "沈二");
		String sn = order(l, "1");
		OrderActivity orders = start(OrderActivity.class);
		ListView unpaid = list(orders, R.id.unpayListView);
		tapRow(unpaid, 1);
		assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(Arrays.asList("图文咨询", "￥30", "待付款")));
		// The row count is kept, so the paid order's removal can be checked at the end.
		int rows = unpaid.getAdapter().getCount();
		Intent in = waitForStarted(OrderDetailActivity.class);
		OrderDetailActivity a = start(OrderDetailActivity.class, in);
		waitFor(() -> "李明".equals(text(a, R.id.tvDoctorName)));
		assertEquals("图文咨询 ￥30", join(a, R.id.tvType, R.id.tvMoney));
		assertTrue(a.findViewById(R.id.llBottom).isShown());

		// Without a test answer set, the Alipay call reports a user cancel.
		click(a, R.id.tvGoOnBuy);
		waitForToast("用户中途取消");
		click(a, R.id.ivWechatPay);
		click(a, R.id.tvGoOnBuy);
		// The WeChat entry screen is started from the captured intent. Its result shows a cancel,
		// the detail stays open, and the order stays unpaid.
		start(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
		waitForToast("支付取消");
		assertFalse(a.isFinishing());
		assertEquals("0", row("orders", "order_sn", sn, "moneystatus"));

		click(a, R.id.ivAlipay);
		// Result 9000 counts as paid; the finally clears it, so other tests keep the cancel
		// answer.
		PayTask.setTestAnswer("9000", "");
		try {
			click(a, R.id.tvGoOnBuy);
			waitForToast("支付成功");
		} finally {
			PayTask.setTestAnswer(null, null);
		}
		Intent describe = waitForStarted(DiseaseDescribeActivity.class);
		// The description screen gets the order number, pay true and diseasetype "2".
		assertEquals(sn + " true 2", describe.getStringExtra("orderId") + " " + describe.getBooleanExtra("pay", false) + " "
				+ describe.getStringExtra("diseasetype"));
		assertEquals("李明", ((Doctor) describe.getSerializableExtra("doctor")).getName());
		assertTrue(a.isFinishing());
		settle();
		// The unpaid list drops the paid order without a manual refresh.
		assertEquals(rows - 1, unpaid.getAdapter().getCount());
	}

	@Test
	public void paidOrderContinuesToDescriptionLoadingDoctorThenToChat() {
		Login l = signIn("13900061003", "韩三");
		String sn = order(l, "2");
		server.markOrderPaid(sn);
		OrderActivity orders = start(OrderActivity.class);
		click(orders, R.id.rlAlreadyPay);
		tapRow(list(orders, R.id.paidListView), 1);
		OrderDetailActivity a = start(OrderDetailActivity.class, waitForStarted(OrderDetailActivity.class));
		// A paid order hides the bottom pay bar.
		assertFalse(a.findViewById(R.id.llBottom).isShown());
		click(a, R.id.qConsule);
		DiseaseDescribeActivity d = start(DiseaseDescribeActivity.class, waitForStarted(DiseaseDescribeActivity.class));
		// The doctor loads after the screen opens, and the question needs it, so the form waits
		// for it.
		waitFor(() -> d.doctor != null);
		Intent chat = describe(d, "胸闷");
		String id = chat.getStringExtra("sickdesId");
		assertEquals("王芳 2", QuestionDao.getInstance().getQuestion(Integer.parseInt(id)).getdName() + " " + chat.getStringExtra("doctorId"));
		// The chat is built directly, so it can be torn down once its title is checked.
		org.robolectric.android.controller.ActivityController<ChatActivity> c = org.robolectric.Robolectric.buildActivity(ChatActivity.class, chat).setup();
		assertTrue(texts(c.get().getWindow().getDecorView()).contains("王芳(付费)"));
		c.pause().stop().destroy();
		// The server question links the doctor, the order number and type 2.
		assertEquals("2 " + sn + " 2", row("questions", "id", id, "doctorid", "order_sn", "type"));

		OrderActivity again = start(OrderActivity.class);
		click(again, R.id.rlAlreadyPay);
		tapRow(list(again, R.id.paidListView), 1);
		OrderDetailActivity b = start(OrderDetailActivity.class, waitForStarted(OrderDetailActivity.class));
		click(b, R.id.qConsule);
		// The order now has a question, so consulting goes straight to the chat with that question
		// and free "2".
		Intent toChat = waitForStarted(ChatActivity.class);
		assertEquals(id + " 2", toChat.getStringExtra("sickdesId") + " " + toChat.getStringExtra("free"));
		click(b, R.id.imgbtn_title_right);
		// The title's right button opens a chat of type 1000.
		assertEquals(1000, waitForStarted(ChatActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void telephoneOrderIsChargedItsMinutesAtItsPricePerMinute() {
		Login l = signIn("13900061007", "许七");
		String day = DateUtil.getNextDay(DateUtil.getNextDay(DateUtil.getCurrentDate())); // tomorrow's slots stay free for the other tests
		callForData(cb -> YunluApi.addOrderType2(cb, l.getAccessToken(), "1", l.getId(), "1", "2", "15", day + " 14:00:00", day + " 14:30:00",
				day + " 14:00", "13900061007", "咳嗽"));
		OrderActivity orders = start(OrderActivity.class);
		ListView unpaid = list(orders, R.id.unpayListView);
		tapRow(unpaid, 1);
		assertTrue(texts(unpaid).toString(), texts(unpaid).containsAll(Arrays.asList("电话咨询", "￥2")));
		OrderDetailActivity a = start(OrderDetailActivity.class, waitForStarted(OrderDetailActivity.class));
		assertEquals("电话咨询 ￥2", join(a, R.id.tvType, R.id.tvMoney));
		click(a, R.id.tvGoOnBuy);
		waitForToast("用户中途取消");
		// 30.0 is 15 × 2: the minutes booked times the ￥2 per minute that the list and the detail
		// show.
		assertEquals("30.0", alipayAmount());
	}

	@Test
	public void orderDetailShowsEachOrderType() {
		signIn("13900061004", "杨四");
		String[] titles = {"快速看医生", "电话咨询", "图文咨询", "私人医生", "私人医生", "送心意", "快速问医生"};
		for (int t = 1; t <= 7; t++) {
			// Builds an order of each type from 1 to 7 with money t × 10. For example, t = 4 must
			// show the private-doctor title with ￥40/周, and only t = 5 gets /月.
			GetOrder order = new Gson().fromJson(String.format("{type:'%d',money:'%d',doctorid:'1',ordertime:'2030-01-02 09:00',"
					+ "content:'头痛',m:{name:'杨四',old:'40',sex:'男',tel:'13900061004'}}", t, t * 10), GetOrder.class);
			OrderDetailActivity a = start(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("values", order));
			assertEquals(titles[t - 1] + " ￥" + t * 10 + (t == 4 ? "/周" : t == 5 ? "/月" : ""), join(a, R.id.tvType, R.id.tvMoney));
			// Only type 1 shows the patient block, and only type 2 shows the booked time and
			// phone.
			assertEquals(t == 1, a.findViewById(R.id.rlNeedInfo).isShown());
			assertEquals(t == 2, a.findViewById(R.id.llOrderTel).isShown());
			if (t == 1) assertEquals("杨四 40 男 头痛", join(a, R.id.tvUserName, R.id.tvUserAge, R.id.tvUserSex, R.id.tvUserNeed));
			if (t == 2) assertEquals("2030-01-02 09:00 13900061004", join(a, R.id.tvOrderTime, R.id.tvOrderTel));
		}
	}

	@Test
	public void listScreensCloseTheirLoadingDialogWhenNoRequestCanGo() {
		signIn("13900061008", "尤八");
		// offline, the gifted services show the network notice
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		// The active network is saved, so it can be put back right after the offline start and
		// later requests can go.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		PresentPDActivity offline = start(PresentPDActivity.class);
		shadowOf(cm).setActiveNetworkInfo(net);
		assertTrue(offline.findViewById(R.id.rlNetWork).isShown());
		// Offline, the notice shows and the loading dialog is already closed.
		assertFalse(offline.loadingDialog.isShowing());
		// online, with a login that can't be renewed
		PersonalDataTest.loseLogin();
		AttentionDoctorActivity a = start(AttentionDoctorActivity.class);
		PresentPDActivity p = start(PresentPDActivity.class);
		waitFor(() -> !a.loadingDialog.isShowing() && !p.loadingDialog.isShowing());
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnDoctorOrOrder() {
		ListView parent = new ListView(app());
		Gson g = new Gson();
		// followed doctors: a row that held a doctor with only a signature, reused for one with a name and hospital but no signature
		DoctorAdapter doctors = new DoctorAdapter(new ArrayList<>(Arrays.asList(g.fromJson("{gxsign:'旧签名',isprvi:'0'}", Doctor.class),
				g.fromJson("{name:'李明',hospitalname:'福州市第一医院',isprvi:'0'}", Doctor.class))), app());
		// Row 0's view is passed back for row 1. Only the new doctor's name and hospital may
		// remain, not the old signature.
		assertEquals("[李明, 福州市第一医院]", texts(doctors.getView(1, doctors.getView(0, null, parent), parent)).toString());
		// a telephone consult order whose patient block is missing still shows its phone
		GetOrderAdapter calls = new GetOrderAdapter(app(), new ArrayList<>(Arrays.asList(
				g.fromJson("{type:'2',money:'2',moneystatus:'0',tel:'13900061008'}", GetOrder.class))), "moneyStatus");
		assertTrue(texts(calls.getView(0, null, parent)).contains("13900061008"));
		// exam orders: the second has no hospital
		MyOrderAdapter exams = new MyOrderAdapter(app(), new ArrayList<>(Arrays.asList(g.fromJson("{tjrname:'甲',status:'0',h:{name:'福州市第一医院'}}", MyOrder.class),
				g.fromJson("{tjrname:'乙',status:'1'}", MyOrder.class))));
		// The reused row must not keep the first order's hospital.
		assertFalse(texts(exams.getView(1, exams.getView(0, null, parent), parent)).contains("福州市第一医院"));
		// gifted services: the second has no end time and a doctor with nothing filled in
		String photo = server.table("doctors").get(1).getAsJsonObject().get("photo").getAsString();
		PresentDoctorAdapter gifts = new PresentDoctorAdapter(app(), new ArrayList<>(Arrays.asList(g.fromJson("{engtime:'2099-12-31',d:{name:'王芳',"
				+ "hospitalname:'福建省立医院',gxsign:'用心呵护',photo:'" + photo + "'}}", GetOrder.class), g.fromJson("{d:{}}", GetOrder.class))));
		View row = gifts.getView(0, null, parent);
		ImageView icon = (ImageView) row.findViewById(R.id.ivDoctorIcon);
		// The icon counts as loaded once the loader has set a rounded drawable.
		waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		// Binding the empty entry into the same view must clear every text and the loaded icon.
		gifts.getView(1, row, parent);
		settle();
		assertEquals("[]", texts(row).toString());
		assertFalse(icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void examOrdersListFromServerAndOpenDetail() {
		Login l = signIn("13900061005", "朱五");
		ExaOrderActivity empty = start(ExaOrderActivity.class);
		waitFor(() -> empty.findViewById(R.id.tvNullWD).getVisibility() == View.VISIBLE);
		String tjr = callForData(cb -> YunluApi.addOrderFull(cb, l.getAccessToken(), "0", l.getId(), "体检甲", "1980-01-01", "已婚", "13900061005",
				"350102198001011234", "男", "2030-01-05", "45", "170", "70", "24.2", "无", "无")).get("tjr_id").getAsString();
		// Ten exam orders fill exactly one page.
		for (int i = 0; i < 10; i++)
			callForData(cb -> YunluApi.addMedicalOrder(cb, l.getAccessToken(), l.getId(), "0", "1", "1", "40", tjr, "血常规,尿常规", "1,2", "1", "40", 1));
		ExaOrderActivity a = start(ExaOrderActivity.class);
		// a full first page, then an empty second one: the list stays, with no empty text over it
		waitFor(() -> a.orders.size() == 10);
		// Requests made so far, so the single extra page request can be counted.
		int pages = requests("getMedicalOrderList");
		ListView rows = list(a, R.id.lvMyOrder);
		// the end comes to rest twice before the second page's answer: one request
		for (int i = 0; i < 30 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
			rows.scrollListBy(rows.getHeight() / 2);
			settle();
		}
		// Two idle events at the end: only one request for the next page may follow.
		a.listView.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		a.listView.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The check also waits at least 500 ms, so a second request has time to be counted before
		// it passes.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> requests("getMedicalOrderList") == pages + 1 && System.currentTimeMillis() > end);
		assertFalse(a.findViewById(R.id.tvNullWD).isShown());
		tapRow(rows, 1);
		assertTrue(texts(rows).toString(), texts(rows).containsAll(Arrays.asList("体检甲", "未完成", "福州市第一医院")));
		ExaOrderInfoActivity info = start(ExaOrderInfoActivity.class, waitForStarted(ExaOrderInfoActivity.class));
		waitFor(() -> info.findViewById(R.id.root).isShown());
		settle();
		// One examinee at ￥40 makes the price and the total equal.
		assertEquals("福州市第一医院 ￥40 ￥40 1名", join(info, R.id.tvHospitalName, R.id.tvPrice, R.id.tvTotal, R.id.tvTjrNum));
		assertTrue(texts(info.findViewById(R.id.lvMedical)).containsAll(Arrays.asList("血常规", "尿常规")));
		assertTrue(texts(info.findViewById(R.id.lvTjr)).contains("体检甲"));
	}

	@Test
	public void giftedPrivateDoctorQuestionsHistoryAndSelect() {
		Login l = signIn("13900061006", "秦六");
		String sn = "GIFT13900061006";
		// Adds a type 8 gifted order directly to the server's orders: already paid, money 0, and
		// an end time far ahead.
		synchronized (server) {
			JsonObject o = new JsonObject();
			for (String[] kv : new String[][] {{"id", "9001"}, {"order_sn", sn}, {"type", "8"}, {"userid", l.getId()}, {"doctorid", "2"},
					{"money", "0"}, {"moneystatus", "1"}, {"status", "0"}, {"createtime", "2024-01-01 09:00:00"}, {"engtime", "2099-12-31 23:59:59"}})
				o.addProperty(kv[0], kv[1]);
			server.table("orders").add(o);
		}
		PresentPDActivity present = start(PresentPDActivity.class);
		ListView gifts = list(present, R.id.lvOrder);
		tapRow(gifts, 1);
		assertTrue(texts(gifts).toString(), texts(gifts).containsAll(Arrays.asList("截止日期：2099-12-31 23:59:59", "王芳")));
		Intent consult = waitForStarted(PDConsultActivity.class);
		PDConsultActivity pd = start(PDConsultActivity.class, consult);
		// With no questions yet, the empty block is shown.
		waitFor(() -> pd.findViewById(R.id.llNone).isShown());
		click(pd, R.id.tvStart);
		DiseaseDescribeActivity d = start(DiseaseDescribeActivity.class, waitForStarted(DiseaseDescribeActivity.class));
		String id = describe(d, "失眠").getStringExtra("sickdesId");
		assertEquals("2 " + sn, row("questions", "id", id, "doctorid", "order_sn"));

		// The server adds a doctor reply. It is marked unread and saved locally only if absent, so
		// the restarted screen lists the question.
		Chat reply = new Gson().fromJson(server.addDoctorMessage(id, "1", "早点休息"), Chat.class);
		reply.setUnRead(true);
		ChatDao.getInstance().saveChatIfAbsent(reply);
		PDConsultActivity pd2 = start(PDConsultActivity.class, consult);
		tapRow(list(pd2, R.id.rLV), 1);
		assertEquals(id, waitForStarted(ChatActivity.class).getStringExtra("sickdesId"));
		assertTrue(pd2.rightButton.isShown());

		GetOrder order = (GetOrder) consult.getSerializableExtra("values");
		PrivateDoctorHSActivity hs = start(PrivateDoctorHSActivity.class, intent(PrivateDoctorHSActivity.class).putExtra("historyService", order));
		assertEquals("到期日：2099-12-31 23:59:59", text(hs, R.id.tvEndTime));
		tapRow(list(hs, R.id.mListView), 1);
		Intent chat = waitForStarted(ChatActivity.class);
		// The history screen opens the question's chat with type 1000.
		assertEquals(id + " 1000", chat.getStringExtra("sickdesId") + " " + chat.getIntExtra("type", 0));

		SelectActivity select = start(SelectActivity.class, intent(SelectActivity.class).putExtra("sickdesId", id).putExtra("type", 1000));
		click(select, R.id.rlChat);
		assertEquals(id, waitForStarted(ChatActivity.class).getStringExtra("sickdesId"));
		click(select, R.id.rlGuideToDr);
		// Guide-to-doctor opens quick consult with doctorId "0".
		assertEquals("0", waitForStarted(QuickSeeADoctorActivity.class).getStringExtra("doctorId"));
	}
}

/*
 * Drives LinepayActivity through its Alipay and WeChat paths. PayTask.setTestAnswer and
 * WXAPIFactory.setTestErrCode set what the SDKs answer, and each test puts their defaults back in
 * finally. The tests check the orders that the server stores and the screen's dialog and button
 * state. A WeChat answer reaches the screen only when the test starts WXPayEntryActivity with the
 * intent that the SDK path launched.
 */
package com.cn.xm.yunluhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Payments through LinepayActivity: the Alipay and WeChat SDK paths, against the stand-in server. */
public class PaymentTest extends AppTest {

	/** The screen for the seed's first doctor, with his pic-text price as the app fills it in. */
	private LinepayActivity openLinepay() {
		// The first doctor in the server's seed table, parsed into the app's Doctor entity.
		Doctor doctor = new Gson().fromJson(server.table("doctors").get(0), Doctor.class);
		// The pic-text price is taken from the first dprice entry's ordermoney; the total shown
		// must then read 30.
		doctor.setPtPrice(doctor.getDprice().get(0).getOrdermoney());
		return open(LinepayActivity.class, intent(LinepayActivity.class).putExtra("doctor", doctor));
	}

	/**
	 * Builds a new list on each call, so waitFor sees orders that the server adds while it waits.
	 */
	private static List<JsonObject> orders(String userId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : server.table("orders"))
			if (e.getAsJsonObject().get("userid").getAsString().equals(userId)) list.add(e.getAsJsonObject());
		return list;
	}

	@Test
	public void alipayUnpaidToastsSdkTextAndPaidSucceeds() {
		String uid = signIn("13900008001", "支付甲").getId();
		LinepayActivity screen = openLinepay();
		try {
			assertEquals("30", text(screen, R.id.tvTotal));
			click(screen, R.id.tvConfirmBuy);
			// With the default answer, the SDK's cancel text is shown as a toast, yet the order is
			// stored unpaid and the screen stays open.
			waitForToast("用户中途取消");
			List<JsonObject> orders = orders(uid);
			assertEquals(1, orders.size());
			JsonObject order = orders.get(0);
			assertEquals("3", order.get("type").getAsString());
			// Alipay is selected unless ivWechatPay is tapped; the WeChat test then sees paytype
			// 2.
			assertEquals("1", order.get("paytype").getAsString());
			assertEquals("30", order.get("money").getAsString());
			assertEquals("0", order.get("moneystatus").getAsString());
			assertFalse(screen.isFinishing());

			ShadowToast.reset();
			PayTask.setTestAnswer("9000", "");
			click(screen, R.id.tvConfirmBuy);
			// A second confirm creates a second order.
			waitFor(() -> orders(uid).size() == 2);
			// The fixed wait gives a late toast time to show before the count is checked.
			long end = System.currentTimeMillis() + 500; // the SDK's answer comes from its own thread
			waitFor(() -> System.currentTimeMillis() > end);
			assertEquals(0, ShadowToast.shownToastCount());
			assertFalse(screen.payDialog.isShowing());
			// After the answer, the dialog is gone and the button can be used again.
			assertTrue(screen.confirmBuyButton.isEnabled());
		} finally {
			// Null answers put back the default cancel behaviour for later tests.
			PayTask.setTestAnswer(null, null);
		}
	}

	@Test
	public void wechatAnswersReachScreenThroughEventBus() {
		String uid = signIn("13900008002", "支付乙").getId();
		LinepayActivity screen = openLinepay();
		try {
			click(screen, R.id.ivWechatPay);
			click(screen, R.id.tvConfirmBuy);
			// The WeChat path launches WXPayEntryActivity; starting it with that intent delivers
			// the SDK's answer.
			Intent answer = waitForStarted(WXPayEntryActivity.class);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			JsonObject order = orders(uid).get(0);
			assertEquals("2", order.get("paytype").getAsString());
			// The default error code of -2 gives the cancel toast, closes the dialog and leaves
			// the order unpaid.
			assertTrue(start(WXPayEntryActivity.class, answer).isFinishing());
			waitForToast("支付取消");
			assertFalse(dialog.isShowing());
			assertEquals("0", orders(uid).get(0).get("moneystatus").getAsString());

			ShadowToast.reset();
			// Code 0 takes the success path: no toast, dialog closed, screen still open.
			WXAPIFactory.setTestErrCode(0);
			click(screen, R.id.tvConfirmBuy);
			answer = waitForStarted(WXPayEntryActivity.class);
			dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			start(WXPayEntryActivity.class, answer);
			waitFor(() -> !screen.payDialog.isShowing());
			assertEquals(0, ShadowToast.shownToastCount());
			assertFalse(screen.isFinishing());
		} finally {
			// -2 is the default that the first half of this test relied on.
			WXAPIFactory.setTestErrCode(-2);
		}
	}
}

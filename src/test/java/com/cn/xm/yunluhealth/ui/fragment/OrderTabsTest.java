/*
 * Seeds thirteen orders on the server and sets their payment and status by hand. It then checks
 * how the order screen's four tabs split, page and refresh them, opens details from two tabs, and
 * pays the newest unpaid order through Alipay. setStatus writes straight into the server's rows,
 * so it runs before the screen first loads, and the lists are read only after their row counts are
 * reached.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.personaldata.OrderActivity;
import com.cn.xm.yunluhealth.ui.personaldata.OrderDetailActivity;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OrderTabsTest extends AppTest {

	/**
	 * Sets status on every orders row whose order_sn matches; rows without order_sn are skipped,
	 * and no match changes nothing.
	 */
	static void setStatus(String orderSn, String status) {
		synchronized (server) {
			for (JsonElement o : server.table("orders"))
				if (o.getAsJsonObject().has("order_sn") && o.getAsJsonObject().get("order_sn").getAsString().equals(orderSn)) o.getAsJsonObject().addProperty("status", status);
		}
	}

	@Test
	public void orderTabsListPageRefreshAndOpenDetail() {
		Login login = signIn("13900040005", "周九");
		List<String> sns = new ArrayList<>();
		// These counts give the totals waited for below. Eleven orders stay unpaid, the cancelled
		// one included, so the unpaid tab shows a page of 10 and an 11th after scrolling. The paid
		// tab holds both paid orders, the completed one too.
		for (int n = 0; n < 13; n++) sns.add(order(login, "1"));
		server.markOrderPaid(sns.get(0));
		server.markOrderPaid(sns.get(1));
		setStatus(sns.get(1), "1"); // completed
		setStatus(sns.get(2), "2"); // cancelled

		OrderActivity screen = start(OrderActivity.class);
		PullToRefreshListView unpaid = (PullToRefreshListView) screen.findViewById(R.id.unpayListView);
		PullToRefreshListView paid = (PullToRefreshListView) screen.findViewById(R.id.paidListView);
		PullToRefreshListView cancelled = (PullToRefreshListView) screen.findViewById(R.id.cancelListView);
		PullToRefreshListView completed = (PullToRefreshListView) screen.findViewById(R.id.completeListView);
		// All four counts must hold before settle, so the row checks below read filled lists.
		waitFor(() -> rows(unpaid) == 10 && rows(paid) == 2 && rows(cancelled) == 1 && rows(completed) == 1);
		settle();
		assertEquals("待付款", rowText(unpaid, 0, R.id.tvAdapterState));
		assertEquals("￥30", rowText(unpaid, 0, R.id.tvAdapterMoney));
		scrollToEnd(unpaid);
		waitFor(() -> rows(unpaid) == 11);

		click(screen, R.id.rlAlreadyPay);
		assertEquals("已付款", rowText(paid, 0, R.id.tvAdapterState));
		click(screen, R.id.rlCancel);
		assertEquals("已取消", rowText(cancelled, 0, R.id.tvAdapterState));
		click(screen, R.id.rlfinish);
		assertEquals("已完成", rowText(completed, 0, R.id.tvAdapterState));
		tapRow(completed, 0);
		// The completed row is the second seeded order, handed to the detail screen as its
		// GetOrder "values" extra.
		assertEquals(sns.get(1), ((GetOrder) waitForStarted(OrderDetailActivity.class).getSerializableExtra("values")).getOrder_sn());

		// the newest unpaid order is opened and paid: it leaves the unpaid list
		click(screen, R.id.rlNoPay);
		// Returns the list to its top after the earlier scroll, so row 0, the newest order, is the
		// one tapped.
		unpaid.getRefreshableView().setSelection(0);
		tapRow(unpaid, 0);
		Intent detail = waitForStarted(OrderDetailActivity.class);
		assertEquals(14, detail.getIntExtra("type", 0));
		assertEquals(sns.get(12), ((GetOrder) detail.getSerializableExtra("values")).getOrder_sn());
		OrderDetailActivity payScreen = start(OrderDetailActivity.class, detail);
		try {
			// The Alipay call answers with result 9000. The finally clears it even when the wait
			// fails, so later tests get the default answer.
			PayTask.setTestAnswer("9000", "");
			click(payScreen, R.id.tvGoOnBuy);
			waitFor(() -> rows(unpaid) == 10);
		} finally {
			PayTask.setTestAnswer(null, null);
		}
		assertTrue(payScreen.isFinishing());
		// Marked paid on the server here, so the paid tab's pull-to-refresh brings back a third
		// row.
		server.markOrderPaid(sns.get(12));
		click(screen, R.id.rlAlreadyPay);
		pull(paid);
		waitFor(() -> rows(paid) == 3);
		assertEquals("已付款", rowText(paid, 0, R.id.tvAdapterState));
		click(screen, R.id.rlNoPay);
		pull(unpaid);
		waitFor(() -> rows(unpaid) == 10);
		// With order 12 paid, the newest remaining unpaid order, 11, sits at position 1 of the
		// refreshable view.
		assertEquals(sns.get(11), ((GetOrder) unpaid.getRefreshableView().getItemAtPosition(1)).getOrder_sn());
	}
}

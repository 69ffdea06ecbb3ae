/*
 * Starts an Alipay payment the moment it is constructed. The constructor builds the order string,
 * then starts a new thread whose PayRunnable blocks in PayTask.pay. PayRunnable posts the raw
 * reply to a main-looper Handler as a ResultRunnable, which reads resultStatus and calls the
 * listener. Only constructor-captured final fields are shared, and every new AlipayTask starts a
 * separate payment thread.
 */
package com.cn.xm.yunluhealth.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：构造时生成订单信息，在子线程调用支付宝 SDK 支付，结果在主线程回调 listener：
 * resultStatus 9000 为 onSuccess，其他为 onFailure（支付宝返回的 memo）。
 */
public class AlipayTask {

	/** 商户 PID、收款支付宝账号、服务器异步通知地址：不在代码中，留空（商户 RSA 私钥同样没有，订单信息不签名） */
	static final String PARTNER = "";
	static final String SELLER = "";
	static final String NOTIFY_URL = "";

	public interface ResultListener {
		void onSuccess(String result);

		void onFailure(String msg);
	}

	/**
	 * @param amount 金额（元）
	 */
	public AlipayTask(final ResultListener listener, final Activity activity, String orderSn, String amount,
			String subject, String body) {
		// Built on the calling thread before the worker starts, so the worker only ever reads a
		// finished string.
		String orderInfo = getOrderInfo(orderSn, amount, subject, body);
		// PayTask.pay blocks until the payment screen returns, so it runs here on a thread of its
		// own rather than on the caller's thread.
		new Thread(new PayRunnable(listener, activity, orderInfo)).start();
	}

	/** 在子线程调用支付宝 SDK 支付，把结果交给主线程 */
	private static class PayRunnable implements Runnable {
		private final ResultListener listener;
		private final Activity activity;
		private final String orderInfo;
		/**
		 * Bound to the main looper whichever thread creates the task, so the listener is always
		 * called on the UI thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());

		PayRunnable(ResultListener listener, Activity activity, String orderInfo) {
			this.listener = listener;
			this.activity = activity;
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			PayTask alipay = new PayTask(activity);
			String result = alipay.pay(orderInfo, true);
			handler.post(new ResultRunnable(listener, result));
		}
	}

	/** 在主线程按 resultStatus 回调 listener */
	private static class ResultRunnable implements Runnable {
		private final ResultListener listener;
		private final String result;

		ResultRunnable(ResultListener listener, String result) {
			this.listener = listener;
			this.result = result;
		}

		@Override
		public void run() {
			// Only the exact string 9000 counts as success. Any other status, including the empty
			// string getValue returns for a missing key, goes to onFailure with the memo text.
			if ("9000".equals(getValue(result, "resultStatus"))) {
				listener.onSuccess(getValue(result, "result"));
			} else {
				listener.onFailure(getValue(result, "memo"));
			}
		}
	}

	/**
	 * Joins key="value" pairs with & in a fixed order and inserts the values as given. Example:
	 * orderSn A1 and amount 0.01 yield ...&out_trade_no="A1"&...&total_fee="0.01"&....
	 */
	private static String getOrderInfo(String orderSn, String amount, String subject, String body) {
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + orderSn + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + amount + "\"";
		orderInfo += "&notify_url=\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/** 取支付结果 resultStatus={..};memo={..};result={..} 中的一项 */
	private static String getValue(String result, String key) {
		String prefix = key + "={";
		int start = result.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// For the key result the last } is used, so a value that itself contains braces is kept
		// whole; other keys stop at the first } after the opening brace. Example: for
		// resultStatus={9000};memo={};result={x} and key resultStatus, start becomes 14 and end
		// 18, giving 9000.
		int end = "result".equals(key) ? result.lastIndexOf("}") : result.indexOf("}", start);
		return result.substring(start, end);
	}
}

/*
 * Keeps one PayReq for the life of the object. The constructor fills only its prepayId, from
 * orderSn, then posts a ReadyRunnable to the main looper. onSuccess therefore always runs on a
 * later main-thread turn, never inside the constructor, and receives that same order number.
 */
package com.cn.xm.yunluhealth.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：构造时准备支付请求，准备好后在主线程回调 listener.onSuccess，调用者再调用 pay() 调起微信。
 * 支付结果由 wxapi.WXPayEntryActivity 以 EventBus {"wxpay": errCode} 发出（0 成功，-2 取消，其他失败）。
 */
public class WxPayTask {

	/** 微信开放平台 AppID：不在代码中，留空 */
	public static final String APP_ID = "";

	public interface PayResultListener {
		void onSuccess(String result);

		void onFailure(String msg);
	}

	private final IWXAPI api;
	private final PayReq req = new PayReq();

	/**
	 * @param totalFee 金额（分）
	 * @param orderSn 订单编号，作为预支付单号
	 */
	public WxPayTask(Context context, String totalFee, String orderSn, String subject,
			final PayResultListener listener) {
		// The API object is made before the runnable is posted, so pay() may be called from within
		// onSuccess.
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		req.prepayId = orderSn;
		// 回调在调用者保存本对象之后执行
		new Handler(Looper.getMainLooper()).post(new ReadyRunnable(listener));
	}

	/** 调起微信支付 */
	public void pay() {
		api.sendReq(req);
	}

	/** 准备好后在主线程回调 listener.onSuccess */
	private class ReadyRunnable implements Runnable {
		private final PayResultListener listener;

		ReadyRunnable(PayResultListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// The result handed over is the prepay id, that is, the orderSn given to the
			// constructor.
			listener.onSuccess(req.prepayId);
		}
	}
}

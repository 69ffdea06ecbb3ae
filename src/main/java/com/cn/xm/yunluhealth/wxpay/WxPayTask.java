package com.cn.xm.yunluhealth.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 微信支付：构造时准备支付请求，准备好后在主线程回调 listener.onSuccess，调用者再调用 pay() 调起微信。
 * 支付结果由 wxapi.WXPayEntryActivity 以 EventBus {"wxpay": errCode} 发出（0 成功，-2 取消，其他失败）。
 */
public class WxPayTask {

	/** 微信开放平台 AppID、商户号、商户 API 密钥：不在代码中，留空 */
	public static final String APP_ID = "";
	static final String PARTNER_ID = "";
	static final String API_KEY = "";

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
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		Handler handler = new Handler(Looper.getMainLooper());
		try {
			req.appId = APP_ID;
			req.partnerId = PARTNER_ID;
			req.prepayId = orderSn;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = Long.toHexString(new Random().nextLong());
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
					+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
					+ "&key=" + API_KEY);
		} catch (final Exception e) {
			handler.post(new Runnable() {
				public void run() {
					listener.onFailure(e.getMessage());
				}
			});
			return;
		}
		// 回调在调用者保存本对象之后执行
		handler.post(new Runnable() {
			public void run() {
				listener.onSuccess(req.prepayId);
			}
		});
	}

	/** 调起微信支付 */
	public void pay() {
		api.registerApp(APP_ID);
		api.sendReq(req);
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}

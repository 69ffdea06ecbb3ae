/*
 * Receives the WeChat payment result intent, turns it into a one-entry map posted on the
 * com.android.pc.ioc default EventBus, and closes. onCreate and onNewIntent both route the intent
 * through handleIntent, which calls back onResp, so only subscribers on that bus see the result.
 */
package com.cn.xm.yunluhealth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付结果页：微信支付完成后由微信启动，把结果以 EventBus {"wxpay": errCode} 发给等待的界面后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxPayTask.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when an existing instance receives a new result
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("wxpay", resp.errCode);
		EventBus.getDefault().post(map);
		finish();
	}
}

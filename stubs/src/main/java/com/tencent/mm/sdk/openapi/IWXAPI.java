// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (WeChat Pay, a billing service that no
// registry serves). Made by WXAPIFactory.createWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

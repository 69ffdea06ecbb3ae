// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat Pay, a billing service that no
// registry serves): WeChat's answer, handed to the app's IWXAPIEventHandler.onResp by IWXAPI.handleIntent.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
}

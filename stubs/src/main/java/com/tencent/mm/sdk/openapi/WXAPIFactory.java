// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat Pay, a billing service that no
// registry serves). Its IWXAPI plays WeChat's part: sendReq(PayReq) answers as WeChat does, by starting the
// app's <app package>.wxapi.WXPayEntryActivity with the answer in the Intent, whose handleIntent hands a PayResp
// to the activity's onResp. The answer is UNPAID: errCode -2 (cancelled by the user). Only a test's own call of
// setTestErrCode(...) makes it answer otherwise (e.g. 0 = paid).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static volatile int testErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	/** For tests only: errCode of the following payments' answers; setTestErrCode(-2) restores the unpaid answer. */
	public static void setTestErrCode(int errCode) {
		testErrCode = errCode;
	}

	private static class WXApi implements IWXAPI {

		private static final String COMMAND_TYPE = "_wxapi_command_type";
		private static final String ERR_CODE = "_wxapi_baseresp_errcode";
		private static final String PREPAY_ID = "_wxapi_payresp_prepayid";

		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			String packageName = context.getPackageName();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
			intent.putExtra(ERR_CODE, testErrCode);
			intent.putExtra(PREPAY_ID, pay.prepayId);
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}

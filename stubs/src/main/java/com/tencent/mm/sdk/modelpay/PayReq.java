// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (WeChat Pay, a billing service that no
// registry serves): the pay request that IWXAPI.sendReq hands to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String prepayId;
}

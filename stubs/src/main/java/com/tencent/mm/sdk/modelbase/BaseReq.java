// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (WeChat Pay, a billing service that no
// registry serves): the base of the requests an app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

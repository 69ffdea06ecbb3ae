/*
 * Receives the Alipay result for an offline booking. Success shows "预约成功" and finishes the screen;
 * failure shows the message and leaves the screen open.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * A paid booking closes the screen, as the WeChat result 0 does in OfflineActivity.onEventMainThread.
 */
class OfflineAlipayCallback implements AlipayTask.ResultListener {
	final OfflineActivity activity;
	OfflineAlipayCallback(OfflineActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		CommonUtils.showToast(activity.activity, "预约成功");
		activity.activity.finish();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.activity, message);
	}
}

package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page of orders. Here uid comes before the token.
 */
class PresentPDCallback implements PairCallback {
	final PresentPDActivity activity;
	PresentPDCallback(PresentPDActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void accept(String uid, String accessToken) {
		if (!uid.equals("false")) {
			YunluApi.getOrderList(activity.orderCallback, uid, accessToken, "8", "-1", "-1", String.valueOf(activity.page));
		}
	}
	
}

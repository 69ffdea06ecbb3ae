package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * Requests page activity.page of orders. Here the token comes before the user id. Without a usable login
 * ("false") nothing is sent and the loading dialog and refresh state are closed.
 */
class PresentPDCallback implements PairCallback {
	final PresentPDActivity activity;
	PresentPDCallback(PresentPDActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			activity.loading = true;
			YunluApi.getOrderList(activity.orderCallback, token, userId, "8", "-1", "-1", String.valueOf(activity.page));
		} else {
			activity.loadingDialog.dismiss();
			activity.listView.onRefreshComplete();
		}
	}
	
}

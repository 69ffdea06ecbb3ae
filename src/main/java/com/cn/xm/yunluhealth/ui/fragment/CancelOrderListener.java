package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class CancelOrderListener implements  PairCallback {
	
	final CancelOrderFragment cancelFragment;
	
	CancelOrderListener(CancelOrderFragment cancel) {
		this.cancelFragment = cancel;
	}

	@Override
	public  void accept(String token, String userId) {
		// A token of "false" suppresses the request. Otherwise the page in cancelFragment.page is
		// requested.
		if (!token.equals("false")) {
			cancelFragment.loading = true;
			YunluApi.getOrderList(cancelFragment.orderCallback, token, userId, "0", "2", "-1", cancelFragment.page+"");
		}
	}
}

package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class CancelOrderListener implements  PairCallback {
	
	final CancelOrderFragment cancelFragment;
	
	CancelOrderListener(CancelOrderFragment cancel) {
		this.cancelFragment = cancel;
	}

	@Override
	public  void accept(String userId, String token) {
		// A userId of "false" suppresses the request. Otherwise the page in cancelFragment.page is
		// requested.
		if (!userId.equals("false")) {
			cancelFragment.loading = true;
			YunluApi.getOrderList(cancelFragment.orderCallback, userId, token, "0", "2", "-1", cancelFragment.page+"");
		}
	}
}

package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class CompletedOrderListener implements  PairCallback {
	
	final CompletedOrderFragment completedFragment;
	
	CompletedOrderListener(CompletedOrderFragment completed) {
		this.completedFragment = completed;
	}

	@Override
	public  void accept(String token, String userId) {
		// A token of "false" suppresses the request. The "1" argument here is "2" in
		// CancelOrderListener.
		if (!token.equals("false")) {
			completedFragment.loading = true;
			YunluApi.getOrderList(completedFragment.orderCallback, token, userId, "0", "1", "-1", completedFragment.page+"");
		}
	}
}

package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class MainListener implements  PairCallback {
	
	final MainFragment mainFragment;
	
	MainListener(MainFragment group) {
		this.mainFragment = group;
	}

	@Override
	public  void accept(String userId, String token) {
		// Skipped when userId is "false". The advert request takes no token.
		if (!userId.equals("false")) {
			YunluApi.getAdvertList(mainFragment.httpCallback, userId);
		}
	}
}

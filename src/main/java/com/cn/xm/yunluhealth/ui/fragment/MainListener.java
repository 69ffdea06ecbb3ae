package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class MainListener implements  PairCallback {
	
	final MainFragment mainFragment;
	
	MainListener(MainFragment group) {
		this.mainFragment = group;
	}

	@Override
	public  void accept(String token, String userId) {
		// Skipped when token is "false". The advert request takes no userId.
		if (!token.equals("false")) {
			YunluApi.getAdvertList(mainFragment.httpCallback, token);
		}
	}
}

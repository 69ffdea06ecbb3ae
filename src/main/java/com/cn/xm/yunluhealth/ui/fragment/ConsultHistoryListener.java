package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.ApiClient;

class ConsultHistoryListener implements  PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultHistoryListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String userId, String token) {
		// Requests only the "1" list at currentPage through currentCallback. Nothing is sent when
		// userId is "false".
		if (!userId.equals("false")) {
			ApiClient.getSickDescriptionList(consultFragment.currentCallback, token, userId, "0", "-1", "1", String.valueOf(consultFragment.currentPage));
		}
	}
}

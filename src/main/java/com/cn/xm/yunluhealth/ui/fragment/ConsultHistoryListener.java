package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConsultHistoryListener implements  PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultHistoryListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String token, String userId) {
		// Requests only the "2" list at historyPage through historyCallback. Nothing is sent when
		// token is "false".
		if (!token.equals("false")) {
			consultFragment.historyLoading = true;
			YunluApi.getSickDescriptionList(consultFragment.historyCallback, userId, token, "0", "-1", "2", String.valueOf(consultFragment.historyPage));
		}
	}
}

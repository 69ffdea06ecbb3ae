package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.ApiClient;

class ConsultCurrentListener  implements PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultCurrentListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String userId, String token) {
		if (!userId.equals("false")) {
			// Requests only the "2" list at historyPage through historyCallback. Nothing is sent
			// when userId is "false".
			ApiClient.getSickDescriptionList(consultFragment.historyCallback, token, userId, "0", "-1", "2", String.valueOf(consultFragment.historyPage));
		}
	}
}

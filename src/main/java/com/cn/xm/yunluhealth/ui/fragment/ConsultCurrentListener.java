package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConsultCurrentListener  implements PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultCurrentListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String userId, String token) {
		if (!userId.equals("false")) {
			// Requests only the "1" list at currentPage through currentCallback. Nothing is sent
			// when userId is "false".
			consultFragment.currentLoading = true;
			YunluApi.getSickDescriptionList(consultFragment.currentCallback, token, userId, "0", "-1", "1", String.valueOf(consultFragment.currentPage));
		}
	}
}

package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConsultCurrentListener  implements PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultCurrentListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String token, String userId) {
		if (!token.equals("false")) {
			// Requests only the "1" list at currentPage through currentCallback. Nothing is sent
			// when token is "false".
			consultFragment.currentLoading = true;
			YunluApi.getSickDescriptionList(consultFragment.currentCallback, userId, token, "0", "-1", "1", String.valueOf(consultFragment.currentPage));
		}
	}
}

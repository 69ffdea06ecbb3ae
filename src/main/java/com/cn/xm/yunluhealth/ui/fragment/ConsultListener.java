package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConsultListener implements  PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String userId, String token) {
		// Requests both lists: "2" at historyPage and "1" at currentPage. Token comes before
		// userId here, unlike getOrderList.
		if (!userId.equals("false")) {
			consultFragment.historyLoading = true;
			consultFragment.currentLoading = true;
			YunluApi.getSickDescriptionList(consultFragment.historyCallback, token, userId, "0", "-1", "2", String.valueOf(consultFragment.historyPage));
			YunluApi.getSickDescriptionList(consultFragment.currentCallback, token, userId, "0", "-1", "1", String.valueOf(consultFragment.currentPage));
		}
	}
}

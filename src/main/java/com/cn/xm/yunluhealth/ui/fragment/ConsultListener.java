/*
 * A PairCallback that, once handed a token and a user id, starts both of ConsultFragment's
 * question-list requests together, each one at its own page.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ConsultListener implements  PairCallback {
	
	final ConsultFragment consultFragment;
	
	ConsultListener(ConsultFragment group) {
		this.consultFragment = group;
	}

	@Override
	public  void accept(String token, String userId) {
		// Requests both lists: "2" at historyPage and "1" at currentPage. userId comes before
		// token here, unlike getOrderList.
		if (!token.equals("false")) {
			// Both flags are raised before either request is sent. ConsultHistoryCallback clears
			// historyLoading and ConsultCurrentCallback clears currentLoading as their responses
			// arrive.
			consultFragment.historyLoading = true;
			consultFragment.currentLoading = true;
			YunluApi.getSickDescriptionList(consultFragment.historyCallback, userId, token, "0", "-1", "2", String.valueOf(consultFragment.historyPage));
			YunluApi.getSickDescriptionList(consultFragment.currentCallback, userId, token, "0", "-1", "1", String.valueOf(consultFragment.currentPage));
		}
	}
}

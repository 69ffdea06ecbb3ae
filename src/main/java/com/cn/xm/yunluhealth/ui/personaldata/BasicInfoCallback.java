package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * token "false" skips the request. Note the argument order: user id, token, then the callback.
 */
class BasicInfoCallback implements PairCallback {

	final BasicInformationActivity activity;
	BasicInfoCallback(BasicInformationActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			YunluApi.getMemberInfo(userId, token, activity.userInfoCallback);
		}	
	}
	
}

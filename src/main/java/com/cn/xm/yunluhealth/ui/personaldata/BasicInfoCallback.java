package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * uid "false" skips the request. Note the argument order: token, uid, then the callback.
 */
class BasicInfoCallback implements PairCallback {

	final BasicInformationActivity activity;
	BasicInfoCallback(BasicInformationActivity activity) {
		this.activity=activity;
	}
	@Override
	public void accept(String uid, String accessToken) {
		if (!uid.equals("false")) {
			YunluApi.getMemberInfo(accessToken, uid, activity.userInfoCallback);
		}	
	}
	
}

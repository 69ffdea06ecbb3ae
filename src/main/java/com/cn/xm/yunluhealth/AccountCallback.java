/*
 * Receives the token-check result for MainActivity. Unless the token is the string "false", it
 * asks the server for the newest app version, passing the current version and the token.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class AccountCallback implements PairCallback {
	final MainActivity activity;

	AccountCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			YunluApi.getNewVersion(activity.versionCallback, CommonUtils.getAppVersion(activity.context), token);
		}
		
		
	}

}

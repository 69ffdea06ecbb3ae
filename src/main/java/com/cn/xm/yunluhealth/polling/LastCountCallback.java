/*
 * Token callback that, once a token is available, requests the prompt count since
 * service.lastPollCount and routes the answer to the service's PollingCountCallback.
 */
package com.cn.xm.yunluhealth.polling;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LastCountCallback implements PairCallback {
	final PollingHandler handler;
	LastCountCallback(PollingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void accept(String token, String userId) {
		if (token.equals("false")) {//未获取到token
			return;
		}
		
		YunluApi.getPollingPromptList(handler.service.countCallback, token, handler.service.userId,handler.service.lastPollCount);
	}
}

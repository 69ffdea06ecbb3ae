/*
 * Token callback that, once a token is available, requests messages since service.lastPollTime,
 * with "0" as a fixed parameter, and routes them to MessageListCallback.
 */
package com.cn.xm.yunluhealth.polling;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LastTimeCallback implements PairCallback {
	final PollingHandler handler;
	LastTimeCallback(PollingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void accept(String token, String userId) {
		if (token.equals("false")) {//未获取到token
			return;
		}
		
		//查询新消息
		YunluApi.getPollingMessageList(handler.service.messageCallback, token, "0", handler.service.userId,handler.service.lastPollTime);
	}
}

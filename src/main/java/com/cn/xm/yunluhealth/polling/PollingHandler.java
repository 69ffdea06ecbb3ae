/*
 * Runs each poll triggered by ChatService. When online, it loads the saved poll timestamps into
 * the service and requests a valid token twice, once for the message list and once for the prompt
 * count.
 */
package com.cn.xm.yunluhealth.polling;

import android.os.Handler;
import android.os.Message;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

/**
 * poll线程消息handler
 */
class PollingHandler extends Handler {
	final ChatService service;
	PollingHandler(ChatService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (NetworkUtils.isNetworkConnected(service.context)) {
			// Keys are prefixed with userId so each account keeps its own timestamps.
			service.lastPollTime = PreferenceUtils.getString(service.userId+"Polling_lastTime", service.context);
			//若从未获取过新消息   就使用当前系统时间
			if (CommonUtils.isBlank(service.lastPollTime)) {
				service.lastPollTime = DateUtil.getCurrentDateTime();
			}
			// This also falls back to the current time, so a first poll starts from the moment it
			// runs.
			service.lastPollCount = PreferenceUtils.getString(service.userId+"Polling_lastTimeCount", service.context);
			if (CommonUtils.isBlank(service.lastPollCount)) {
				service.lastPollCount = DateUtil.getCurrentDateTime();
			}
			// Two independent token requests; their callbacks read lastPollTime and lastPollCount
			// from the service, so these must be set before this point.
			LoginManager.ensureValidToken(service.context, new LastTimeCallback(this));
			LoginManager.ensureValidToken(service.context, new LastCountCallback(this));
		}
	}
}

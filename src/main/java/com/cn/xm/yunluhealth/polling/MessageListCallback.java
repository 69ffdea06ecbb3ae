/*
 * Handles the polled message list. On status "1" it saves the server time as the next lastPollTime
 * and raises at most one new-message alert for the batch. It then passes every chat to
 * ChatService.handleChat. A network failure only shows a toast.
 */
package com.cn.xm.yunluhealth.polling;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.wrapper.MessageListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class MessageListCallback extends AjaxCallBack<String> {
	final ChatService service;
	/**
	 * Hold the latest batch and the chat being handled; each success replaces them.
	 */
	private ArrayList<Chat> chatList;
	private Chat currentChat;
	
	MessageListCallback(ChatService service) {
		this.service = service;
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToastRes(service.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage("Polling_lastTime"+t);
		MessageListWrapper wrapper = new Gson().fromJson(t, MessageListWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			//更新最后一次的时间戳
			PreferenceUtils.saveString(service.userId+"Polling_lastTime",wrapper.getData().getServicetime(), service.context);
			chatList = wrapper.getData().getList();
			if (chatList != null && chatList.size() > 0) {
				//遇到第一条talktype为2的消息时提示一次
				for (Chat chat : chatList) {
					if(!chat.getTalktype().equals("2")){
						continue;
					}
					if (CommonUtils.isAppInBackground(service.context)) {
						service.showNotification("你有未读新消息");
					} 
					//通知界面有新消息
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("newMessageP", true);
					EventBus.getDefault().post(map);
					break;
				}
				// Every chat is handled, whatever its talktype.
				for(int i=0;i<chatList.size();i++){
					currentChat = chatList.get(i);
					service.handleChat(currentChat);
				}
			}
		}
	}
	
	
	
}

/*
 * Handles the server reply for the chat message list. It parses the JSON with Gson, saves each
 * returned Chat and appends it to chatList, then records the last id and refreshes the view.
 * Network failure, success and any status other than "1" all leave firstLoad false.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.util.Log;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.wrapper.MessageListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

class ChatMessageListCallback extends AjaxCallBack<String> {
	final ChatActivity activity;
	ChatMessageListCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToastRes(activity.context, R.string.network_error);
		activity.firstLoad = false;
	};

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		Log.e("==Message/get_message_list==", t);
		MessageListWrapper wrapper = new Gson().fromJson(t,
				MessageListWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			activity.firstLoad = false;
			ArrayList<Chat> chats = wrapper.getData().getList();
			if (chats.size() >= 1) {
				// talkCount is refreshed only for questionType "1". A blank usertalkcount gives 0,
				// and a value that fails to parse leaves talkCount as it was.
				if(activity.questionType.equals("1")){
					try {
						// 解析已进行的对话轮数
						if (CommonUtils.isBlank(activity.question.getUsertalkcount())) {
							activity.talkCount = 0;
						} else {
							activity.talkCount=Integer
									.parseInt(activity.question.getUsertalkcount());
						}
					} catch (Exception e) {
					}
				}
				
				// Each chat is given the activity's doctorId before saving and is appended in
				// server order. The last returned element therefore supplies lastMessageId.
				for (Chat chat : chats) {
					chat.setDoctorid(activity.doctorId);
					activity.saveMessage(chat);
					activity.chatList.add(activity.chatList.size(), chat);
				}

				activity.lastMessageId = chats.get(chats.size() - 1).getId();
				activity.refreshList();
			}
		} else {
			if (activity.firstLoad) {
				activity.firstLoad = false;
			}
		}
	};
};

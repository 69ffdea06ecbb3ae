package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatImageSendListener implements PairCallback {
	final ChatActivity activity;
	private final Chat chat;

	ChatImageSendListener(ChatActivity activity, Chat chat) {
		this.activity = activity;
		this.chat = chat;
	}

	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// chat's message passes through stripFilePrefix and is uploaded as a file. When token is
			// "false" nothing is sent.
			YunluApi.addMessageWithFile(activity.uploadCallback, token,
					activity.question.getDoctorid(), userId,
					activity.question.getType(), activity.fromSource,
					activity.sickDesId,
					CommonUtils.stripFilePrefix(chat.getMessage()));
		}
	}
}

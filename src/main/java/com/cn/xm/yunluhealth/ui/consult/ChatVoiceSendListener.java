/*
 * Uploads a voice chat message once a token arrives. It passes the Chat's message and its
 * voicetime as an int, and replies go to recordHelper's uploadCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatVoiceSendListener implements PairCallback {
	final ChatActivity activity;
	private final Chat chat;

	ChatVoiceSendListener(ChatActivity activity, Chat chat) {
		this.activity = activity;
		this.chat = chat;
	}

	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// voicetime must be a decimal integer string, or Integer.parseInt throws
			// NumberFormatException.
			YunluApi.addVoiceMessage(activity.recordHelper.uploadCallback, token,
					activity.question.getDoctorid(), userId,
					activity.question.getType(), activity.fromSource,
					activity.sickDesId, chat.getMessage(), Integer.parseInt(chat.getVoicetime()));
		}
	}
}

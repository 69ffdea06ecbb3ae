/*
 * Sends the text of one given Chat as a plain message once a token arrives, hiding the soft
 * keyboard first. The server reply goes to the activity's messageSendCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatFileSendListener implements PairCallback {
	final ChatActivity activity;
	private final Chat chat;

	ChatFileSendListener(ChatActivity activity, Chat chat) {
		this.activity = activity;
		this.chat = chat;
	}

	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// The keyboard is hidden only when a send goes out, so a "false" token leaves the
			// screen as it was.
			CommonUtils.hideKeyboard(activity.inputEditText);

			YunluApi.addMessage(activity.messageSendCallback, token,
					activity.question.getDoctorid(), userId,
					activity.question.getType(), activity.fromSource,
					chat.getMessage(), activity.sickDesId);
		}
	}
}

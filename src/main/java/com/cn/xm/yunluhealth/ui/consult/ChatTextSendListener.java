/*
 * Sends the text currently in the chat input once a token arrives, hiding the keyboard first; the
 * reply goes to messageSendCallback.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatTextSendListener implements PairCallback {
	final ChatActivity activity;
	ChatTextSendListener(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			CommonUtils.hideKeyboard(activity.inputEditText);

			// The input text is read at the moment accept runs, not earlier.
			YunluApi.addMessage(activity.messageSendCallback, token,
					activity.question.getDoctorid(), userId,
					 activity.question.getType(), activity.fromSource,
					activity.inputEditText.getText().toString(),activity.sickDesId);
		}
	}
}

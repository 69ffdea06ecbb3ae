/*
 * Keeps the send button enabled only while the chat input holds text that is not blank. The other
 * two TextWatcher callbacks are empty, so the check runs once after each edit.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.text.Editable;
import android.text.TextWatcher;

import com.cn.xm.yunluhealth.util.CommonUtils;

class ChatInputWatcher implements TextWatcher {
	final ChatActivity activity;
	ChatInputWatcher(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Running after every change means typing, pasting and deleting all update the button.
		if (CommonUtils.isBlank(s.toString())) {
			activity.sendButton.setEnabled(false);
		} else {
			activity.sendButton.setEnabled(true);

		}
	}
}

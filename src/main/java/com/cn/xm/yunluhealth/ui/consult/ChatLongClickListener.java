/*
 * Handles a long press on a chat bubble. When the Chat in the view's tag is still loading, it asks
 * whether to resend and passes the answer to ChatResendDialogListener.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.CommonUtils;

class ChatLongClickListener implements View.OnLongClickListener {
	final ChatActivity activity;
	ChatLongClickListener(ChatActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The pressed Chat is kept here for ChatResendDialogListener to read on confirm, and each long
	 * press overwrites it.
	 */
	Chat chat;
	@Override
	public boolean onLongClick(View v) {
		chat = (Chat) v.getTag();
		if (chat.isOnLoading()) {
			// 询问是否重新发送
			CommonUtils.showConfirmDialog(activity.context,
					"温馨提示：", "是否重新发送",
					activity.getResources().getString(R.string.ok), new ChatResendDialogListener(this));
		} else {
			return true;
		}
		return false;
	}
}

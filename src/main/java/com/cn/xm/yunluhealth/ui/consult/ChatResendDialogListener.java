/*
 * On confirming the resend dialog, moves the long-pressed Chat to the end of chatList, refreshes
 * the view, resends it through openMessage and closes the dialog.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class ChatResendDialogListener implements DialogInterface.OnClickListener {
	final ChatLongClickListener parent;
	ChatResendDialogListener(ChatLongClickListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除当前消息，重新添加到列表末尾
		parent.activity.chatList.remove(parent.chat);
		parent.activity.chatList.add(parent.activity.chatList.size(), parent.chat);
		parent.activity.refreshList();
		parent.activity.openMessage(parent.chat);
		dialog.dismiss();
	}
}

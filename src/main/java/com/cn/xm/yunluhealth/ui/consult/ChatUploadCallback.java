/*
 * Receives the result of an AudioDownloader download for one Chat. On success it stores the local
 * path on the chat and saves it through chatDao; on failure it only logs the message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.LogUtil;

class ChatUploadCallback implements AudioDownloader.DownloadListener {
	final ChatActivity activity;
	private final Chat chat;
	ChatUploadCallback(ChatActivity activity, Chat chat){
		this.activity = activity;
		this.chat = chat;
	}
	@Override
	public void onSuccess(String path) {
		chat.setYpPath(path);
		activity.chatDao.saveChat(chat);
	}

	@Override
	public void onFailure(String message) {
		LogUtil.logMessage(message);
	}
}

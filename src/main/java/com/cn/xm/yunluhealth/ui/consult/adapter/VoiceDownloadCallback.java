/*
 * Receives the AudioDownloader result for one Chat. On success it records the local file path on
 * that Chat, saves it through ChatDao, and copies the path into the adapter's list entry with the
 * same id. A failure is only logged.
 */
package com.cn.xm.yunluhealth.ui.consult.adapter;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.LogUtil;

class VoiceDownloadCallback implements AudioDownloader.DownloadListener {
	final ChatAdapter chatAdapter;
	private final Chat chat;

	VoiceDownloadCallback(ChatAdapter chatAdapter, Chat chat) {
		this.chatAdapter = chatAdapter;
		this.chat = chat;
	}

	@Override
	public void onSuccess(String filePath) {
		chat.setYpPath(filePath);
		chatAdapter.chatDao.saveChat(chat);
		chatAdapter.updateVoicePath(chat);
	}

	@Override
	public void onFailure(String errorInfo) {
		LogUtil.logMessage(errorInfo);
	}
}

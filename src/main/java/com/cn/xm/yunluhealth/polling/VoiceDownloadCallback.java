/*
 * Finishes a voice chat after its audio download. On success it records the local file path;
 * either way it marks the chat unread and saves it, so a failed download still keeps the message.
 */
package com.cn.xm.yunluhealth.polling;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;

class VoiceDownloadCallback implements AudioDownloader.DownloadListener{
	final ChatService service;
	private final Chat chat;
	VoiceDownloadCallback(ChatService service,Chat chat) {
		this.service = service;
		this.chat = chat;
	}
	
	@Override
	public void onSuccess(String filePath) {
		chat.setYpPath(filePath);
		//手动设置未读
		chat.setUnRead(true);
		//下载完成
		service.chatDao.saveChatIfAbsent(chat);
	}
	@Override
	public void onFailure(String targetUrl) {
		//下载失败
		chat.setUnRead(true);
		service.chatDao.saveChatIfAbsent(chat);
	}
	
}

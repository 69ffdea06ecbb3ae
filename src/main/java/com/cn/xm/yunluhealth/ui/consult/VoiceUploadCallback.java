/*
 * When an audio download finishes, stores the local file path on the chat this listener was built
 * with and saves that chat through ChatDao. A failure is only logged and leaves the chat
 * unchanged.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.LogUtil;

class VoiceUploadCallback implements AudioDownloader.DownloadListener {
	final VoiceRecordHelper owner;
	private final Chat chat;

	VoiceUploadCallback(VoiceRecordHelper recorder, Chat chat) {
		this.owner = recorder;
		this.chat = chat;
	}

	@Override
	public void onSuccess(String filePath) {
		chat.setYpPath(filePath);
		ChatDao.getInstance().saveChat(chat);
	}

	@Override
	public void onFailure(String strMsg) {
		LogUtil.logMessage(strMsg);
	}
}

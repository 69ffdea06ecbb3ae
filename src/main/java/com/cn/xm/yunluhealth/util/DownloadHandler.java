/*
 * Runs listener callbacks on its looper's thread for DownloadTask's codes: 11 after each read is
 * ignored, 12 reports owner.filePath, 13 reports "fail".
 */
package com.cn.xm.yunluhealth.util;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final AudioDownloader owner;

	DownloadHandler(AudioDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 11:
			break;
		case 12:
			owner.listener.onSuccess(owner.filePath);
			break;
		case 13:
			owner.listener.onFailure("fail");
			break;
		}
	}
}

/*
 * Uploads the image picked from the album as a chat message file once a login token arrives. It
 * reads the doctor id, question type, source and description id from the parent runnable's
 * ChatActivity.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatAlbumCallback implements PairCallback {
	final ChatAlbumRunnable parent;
	ChatAlbumCallback(ChatAlbumRunnable parent){
		this.parent = parent;
	}
	@Override
	public void accept(String token, String userId) {
		// A token equal to the string "false" stops the upload; nothing else is checked here.
		if (!token.equals("false")) {
			// imagePath is passed as is, whereas ChatCameraCallback sends photoUri through
			// stripFilePrefix.
			YunluApi.addMessageWithFile(parent.activity.uploadCallback, token,
					parent.activity.question.getDoctorid(), userId,
					parent.activity.question.getType(),
					parent.activity.fromSource,parent.activity.sickDesId,
					parent.activity.imagePath);
		}
	}
}

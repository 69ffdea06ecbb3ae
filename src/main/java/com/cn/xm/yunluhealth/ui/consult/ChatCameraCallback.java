/*
 * Uploads the photo just taken as a chat message file once a token arrives. It takes the
 * activity's photoUri with its file prefix removed, along with the same question fields used for
 * album images.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ChatCameraCallback implements PairCallback {
	final ChatCameraRunnable parent;
	ChatCameraCallback(ChatCameraRunnable parent){
		this.parent = parent;
	}
	@Override
	public void accept(String token, String userId) {
		// Nothing is sent when the token is the string "false".
		if (!token.equals("false")) {
			YunluApi.addMessageWithFile(parent.activity.uploadCallback, token,
					parent.activity.question.getDoctorid(), userId,
					parent.activity.question.getType(),
					parent.activity.fromSource,parent.activity.sickDesId,
					CommonUtils.stripFilePrefix(parent.activity.photoUri.toString()));
		}
	}
}

package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.util.LoginManager;

class ChatCameraRunnable implements Runnable {
	final ChatActivity activity;
	ChatCameraRunnable(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The upload runs only after ensureValidToken supplies the token and user id.
		LoginManager.ensureValidToken(activity.context,new ChatCameraCallback(this));
	}
}

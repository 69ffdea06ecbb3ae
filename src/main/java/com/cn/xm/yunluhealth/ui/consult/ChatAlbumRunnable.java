package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.util.LoginManager;

class ChatAlbumRunnable implements Runnable {
	final ChatActivity activity;
	ChatAlbumRunnable(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// The album upload waits for ensureValidToken to supply the token and user id.
		LoginManager.ensureValidToken(activity.context,new ChatAlbumCallback(this));
	}
}

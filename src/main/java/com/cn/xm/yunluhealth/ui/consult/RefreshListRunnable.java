/*
 * Posted to the chat list after older messages are put at the front. previousCount must hold the
 * row count from before the insert, because the selection index is the number of rows added.
 */
package com.cn.xm.yunluhealth.ui.consult;

/**
 * Redraws the chat after older rows were put in front, keeping the rows shown before in view: with
 * 10 rows shown and 10 older ones loaded, the list stays at the 11th.
 */
class RefreshListRunnable implements Runnable {
	final ChatActivity activity;
	RefreshListRunnable(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.chatAdapter.notifyDataSetChanged();
		activity.listView.getRefreshableView().setSelection(activity.chatList.size() - activity.previousCount);
	}
}

/*
 * Handles the server's reply after a voice message is sent. A failure logs and shows a
 * network-error toast. Status "1" stores the new message id, passes the returned chat to
 * sendVoiceMessage, refreshes and scrolls the list, and updates the talk count for type "1".
 * Status "2904" removes the pending entry and shows the server's message. Other statuses change
 * nothing.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.wrapper.MessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class SendMessageCallback extends AjaxCallBack<String> {
	final VoiceRecordHelper owner;

	SendMessageCallback(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		CommonUtils.showToastRes(owner.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		Gson gson = new Gson();
		MessageWrapper wrapper = gson.fromJson(t, MessageWrapper.class);
		String status = wrapper.getStatus();
		if (status.equals("1")) {
			owner.activity.lastMessageId = wrapper.getData().getMessage_id();
			Chat chat = wrapper.getData();
			// The local id is set to the server's message id.
			chat.setId(chat.getMessage_id());
			owner.sendVoiceMessage(chat);
			// The pending voice entry must still be the last item in chatList, because both
			// branches act on that position.
			owner.activity.chatList.get(owner.activity.chatList.size() - 1).setOnLoading(false);
			
			owner.activity.chatAdapter.notifyDataSetChanged();
			owner.activity.listView.getRefreshableView().setSelection(owner.activity.chatAdapter.getCount());
			
			if(owner.activity.questionType.equals("1")){
				owner.activity.talkCount = Integer.parseInt(chat.getUsertalkcount());
			}
		} else if (status.equals("2904")) {
			owner.activity.chatList.remove(owner.activity.chatList.size() - 1);
			owner.activity.chatAdapter.notifyDataSetChanged();
			owner.activity.listView.getRefreshableView().setSelection(owner.activity.chatAdapter.getCount());
			CommonUtils.showToast(owner.activity, wrapper.getMsg());
		}
	}
}

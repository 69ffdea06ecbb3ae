/*
 * Parses the server's reply to a posted chat message with Gson. On status "1" it stores the
 * returned id as lastMessageId, updates talkCount for question type "1", saves the chat and clears
 * the loading flag of the last list entry. On "2904" it drops that entry and shows the server's
 * message; any other status changes nothing.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.wrapper.MessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class MessageResultCallback extends AjaxCallBack<String> {

    final ChatActivity activity;

    MessageResultCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // A failure only logs and shows a toast; the pending entry keeps its loading state.
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    };

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        MessageWrapper wrapper = new Gson().fromJson(t, MessageWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            activity.lastMessageId = wrapper.getData().getMessage_id();
            Chat chat = wrapper.getData();
            chat.setId(chat.getMessage_id());

            if (activity.questionType.equals("1")) {
                if (CommonUtils.isBlank(chat.getUsertalkcount())) {
                    activity.talkCount = 0;
                } else {
                    // A count that is not blank and not numeric throws NumberFormatException here,
                    // before the chat is saved.
                    activity.talkCount = Integer.parseInt(chat.getUsertalkcount());
                }
            }
            activity.chatDao.saveChat(chat);

            // Relies on the pending message being the last item of chatList, as uploadVoice
            // appends it; an empty list would throw here.
            activity.chatList.get(activity.chatList.size() - 1).setOnLoading(false);
            activity.refreshList();
        } else if (wrapper.getStatus().equals("2904")) {
            activity.chatList.remove(activity.chatList.size() - 1);
            activity.refreshList();
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    };
}

/*
 * Parses the server's JSON reply to a sent message with Gson. Status "1" stores the returned id as
 * lastMessageId, saves the chat through chatDao, updates talkCount for question type "1" and marks
 * the last list entry as loaded. Status "2904" removes that entry and shows the server text as a
 * toast.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.wrapper.MessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 消息发送的回调
 *
 */
class MessageSendCallback extends AjaxCallBack<String> {

    final ChatActivity activity;

    MessageSendCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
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
            // Saving comes before the count update, so the message is stored even if parsing the
            // count below throws.
            activity.chatDao.saveChat(chat);

            if (activity.questionType.equals("1")) {
                if (CommonUtils.isBlank(chat.getUsertalkcount())) {
                    activity.talkCount = 0;
                } else {
                    activity.talkCount = Integer.parseInt(chat.getUsertalkcount());
                }
            }
            // The last entry is taken to be the message that was shown as loading while this
            // request ran.
            activity.chatList.get(activity.chatList.size() - 1).setOnLoading(false);
            activity.refreshList();
        } else if (wrapper.getStatus().equals("2904")) {
            activity.chatList.remove(activity.chatList.size() - 1);
            activity.refreshList();
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    };
}

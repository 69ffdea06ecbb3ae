package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * PairCallback for the action to acquire consult history from server.
 */
class ChatActionCallback implements PairCallback {

    final ChatActivity activity;

    ChatActionCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        // A token of "false" sends nothing. lastMessageId, pageNo and historyState are read at
        // call time, so they must be set beforehand. pageNo and historyState are sent as strings.
        if (!token.equals("false")) {
            YunluApi.getMessageList(activity.messageListCallback, token,
                    activity.sickDesId, activity.lastMessageId,
                    String.valueOf(activity.pageNo),
                    String.valueOf(activity.historyState));
        }
    }
}

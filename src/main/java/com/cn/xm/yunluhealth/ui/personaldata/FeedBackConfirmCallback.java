/*
 * Holds the phone, user id and feedback text that FeedBackSubmitClickListener validated until a
 * token is available. It then submits them through YunluApi.addAdvice, and the activity's
 * submitCallback handles the reply.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class FeedBackConfirmCallback implements PairCallback {
    private final String phone;
    private final String userId;
    private final String content;
    final FeedBackSubmitClickListener listener;

    FeedBackConfirmCallback(FeedBackSubmitClickListener listener, String phone, String userId, String content) {
        this.listener = listener;
        this.phone = phone;
        this.userId = userId;
        this.content = content;
    }


    @Override
    public void accept(String token, String result) {
        // A token of "false" drops the submission and shows no message.
        if (!token.equals("false")) {
            YunluApi.addAdvice(listener.activity.submitCallback,
                    phone, userId, content, token);
        }
    }
}

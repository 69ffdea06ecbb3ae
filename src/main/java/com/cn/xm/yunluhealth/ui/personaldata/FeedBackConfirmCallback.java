package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class FeedBackConfirmCallback implements PairCallback {
    private final String phone;
    private final String userId;
    private final String contact;
    final FeedBackSubmitClickListener listener;

    FeedBackConfirmCallback(FeedBackSubmitClickListener myClick, String phone, String userId, String contact) {
        this.listener = myClick;
        this.phone = phone;
        this.userId = userId;
        this.contact = contact;
    }


    @Override
    public void accept(String token, String result) {
        if (!token.equals("false")) {
            YunluApi.addAdvice(listener.activity.submitCallback,
                    phone, userId, contact, token);
        }
    }
}

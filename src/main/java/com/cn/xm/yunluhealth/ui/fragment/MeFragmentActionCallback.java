/*
 * Unless the token is the string "false", requests activity reminders with the fragment's shared
 * HTTP callback and its service time; the user id is not passed on.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class MeFragmentActionCallback implements PairCallback {

    final MeFragment fragment;

    MeFragmentActionCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.activityReminder(fragment.httpCallback, token, fragment.serviceTime);
        }
    }
}

/*
 * Holds the selected habit ids until a token arrives. It then sends them with the user id to
 * YunluApi.updateLivingHabits, and activity.submitCallback receives the reply. A token of "false"
 * sends nothing.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LivingHabitsSubmitCallback implements PairCallback {
    private final String selectedIds;
    final LivingHabitsActivity activity;

    LivingHabitsSubmitCallback(LivingHabitsActivity activity, String selected) {
        this.activity = activity;
        selectedIds = selected;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.updateLivingHabits(userId, token, selectedIds, activity.submitCallback);
        }
    }
}

package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LivingHabitsFetchCallback implements PairCallback {

    final PersonInfoLoadCallback parentCallback;

    LivingHabitsFetchCallback(PersonInfoLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void accept(String token, String userId) {
        // A first argument of "false" stops the request; otherwise the response goes to the
        // activity's habitsCallback.
        if (!token.equals("false")) {
            YunluApi.getLivhabitsList(token, parentCallback.activity.habitsCallback);
        }
    }
}

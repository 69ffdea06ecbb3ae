package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LivingHabitsFetchCallback implements PairCallback {

    final PersonInfoLoadCallback parentCallback;

    LivingHabitsFetchCallback(PersonInfoLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void accept(String sickSymptoms, String livHabits) {
        // A first argument of "false" stops the request; otherwise the response goes to the
        // activity's habitsCallback.
        if (!sickSymptoms.equals("false")) {
            YunluApi.getLivhabitsList(sickSymptoms, parentCallback.activity.habitsCallback);
        }
    }
}

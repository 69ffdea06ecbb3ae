package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class FreqDiseaseLinkCallback implements PairCallback {
    
    final FreqDiseaseCallback parentCallback;
    
    FreqDiseaseLinkCallback(FreqDiseaseCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    
    @Override
    public void accept(String sickSymptoms, String livHabits) {
        // A first argument of "false" stops the chain; otherwise living habits are requested for
        // the activity's habitsCallback.
        if (!sickSymptoms.equals("false")) {
            YunluApi.getLivhabitsList(sickSymptoms, parentCallback.activity.habitsCallback);
        }
    }
}

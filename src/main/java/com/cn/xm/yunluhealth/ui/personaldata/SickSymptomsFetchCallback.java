package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class SickSymptomsFetchCallback implements PairCallback {
    
    final PersonInfoLoadCallback parentCallback;
    
    SickSymptomsFetchCallback(PersonInfoLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    
    @Override
    public void accept(String sickSymptoms, String livHabits) {
        // Nothing is requested when the first argument is the literal "false"; otherwise it goes
        // to getSickList.
        if (!sickSymptoms.equals("false")) {
            YunluApi.getSickList(sickSymptoms, parentCallback.activity.freqDiseaseCallback);
        }
    }
}

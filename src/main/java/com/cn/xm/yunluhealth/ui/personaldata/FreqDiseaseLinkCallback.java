package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class FreqDiseaseLinkCallback implements PairCallback {
    
    final FreqDiseaseCallback parentCallback;
    
    FreqDiseaseLinkCallback(FreqDiseaseCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    
    @Override
    public void accept(String token, String userId) {
        // A first argument of "false" stops the chain; otherwise living habits are requested for
        // the activity's habitsCallback.
        if (!token.equals("false")) {
            YunluApi.getLivhabitsList(token, parentCallback.activity.habitsCallback);
        }
    }
}

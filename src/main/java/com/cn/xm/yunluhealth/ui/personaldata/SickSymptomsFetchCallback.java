/*
 * Token-check step of the network catalogue path that PersonInfoLoadCallback starts: unless the
 * token is "false", it requests the symptom list and routes the response to
 * activity.freqDiseaseCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class SickSymptomsFetchCallback implements PairCallback {
    
    final PersonInfoLoadCallback parentCallback;
    
    SickSymptomsFetchCallback(PersonInfoLoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }
    
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.getSickList(token, parentCallback.activity.freqDiseaseCallback);
        }
    }
}

package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class PersonInfoSaveCallback implements PairCallback {
    
    final EditPersonInfoActivity activity;
    
    PersonInfoSaveCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(String sickSymptoms, String livHabits) {
        if (!sickSymptoms.equals("false")) {
            // Argument order matters: livHabits goes before the checked value. Weight and height
            // are sent as decimal strings, e.g. 65 becomes "65".
            YunluApi.updateMemberProfile(livHabits, sickSymptoms, String.valueOf(activity.defaultWeight), String.valueOf(activity.defaultHeight), activity.previousDiseaseValue, activity.familyDiseaseValue, activity.otherValue, activity.saveCallback);
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}

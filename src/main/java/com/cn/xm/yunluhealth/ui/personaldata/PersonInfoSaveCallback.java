package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class PersonInfoSaveCallback implements PairCallback {
    
    final EditPersonInfoActivity activity;
    
    PersonInfoSaveCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            // Argument order matters: userId goes before the checked token. Weight and height
            // are sent as decimal strings, e.g. 65 becomes "65".
            YunluApi.updateMemberProfile(userId, token, String.valueOf(activity.defaultWeight), String.valueOf(activity.defaultHeight), activity.previousDiseaseValue, activity.familyDiseaseValue, activity.otherValue, activity.saveCallback);
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}

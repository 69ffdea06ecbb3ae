package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.YunluApi;

class ProfileBindCallback implements PairCallback {
    
    final EditPersonInfoActivity activity;
    
    ProfileBindCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            // A first argument of "false" sends nothing and closes the loading dialog; otherwise
            // member info for the stored login's ID is requested and handled by personInfoCallback.
            YunluApi.getMemberInfo(LoginManager.loadLogin(activity.context).getId(), token, activity.personInfoCallback);
        } else {
            activity.loadingDialog.dismiss();
        }
    }
}

/*
 * When a token is available, sends the activity's old and new passwords to YunluApi.modifyPassword
 * as md5 hashes, together with the user id and token. The reply goes to activity.responseCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ModifyPswSubmitCallback implements PairCallback {
    final ModifyPswActivity activity;

    ModifyPswSubmitCallback(ModifyPswActivity activity){
        this.activity = activity;
    }
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.modifyPassword(activity.responseCallback, userId, CommonUtils.md5(activity.oldPsw),
                    CommonUtils.md5(activity.newPsw), token);
        }
    }
}

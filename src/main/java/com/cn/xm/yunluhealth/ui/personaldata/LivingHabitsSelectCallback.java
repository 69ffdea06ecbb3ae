/*
 * Once a token is delivered, requests the living-habit list with it and sends the response to the
 * activity's listCallback. A token of "false" makes no request.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class LivingHabitsSelectCallback implements PairCallback {
    final LivingHabitsActivity activity;

    LivingHabitsSelectCallback(LivingHabitsActivity activity){
        this.activity = activity;
    }
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.getLivhabitsList(token, activity.listCallback);
        }
    }
}

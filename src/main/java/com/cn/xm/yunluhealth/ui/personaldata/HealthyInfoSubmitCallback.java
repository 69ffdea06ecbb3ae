/*
 * When a token is available, sends the activity's weight, height, sick history and family history
 * to YunluApi.updateHealthInfo. Both numbers are converted to strings, and an empty string is
 * passed as the seventh argument.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class HealthyInfoSubmitCallback implements PairCallback {
    final HealthyInfoActivity activity;

    HealthyInfoSubmitCallback(HealthyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.updateHealthInfo(userId, token, activity.weightValue + "", activity.heightValue + ""
                    , activity.sickHistory, activity.familyHistory, "", activity.callback);
        }
    }
}

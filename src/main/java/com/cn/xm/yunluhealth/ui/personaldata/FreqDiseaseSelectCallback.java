/*
 * Once a token is delivered, requests the disease list with it and sends the response to the
 * activity's listCallback. A token of "false" makes no request.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class FreqDiseaseSelectCallback implements PairCallback {
    final FreqDiseaseActivity activity;

    FreqDiseaseSelectCallback(FreqDiseaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            YunluApi.getSickList(token, activity.listCallback);
        }
    }
}

package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * PairCallback for the action to cancel a doctor from attention list.
 */
class ConsultActionCallback implements PairCallback {

    final DoctorActivity activity;

    ConsultActionCallback(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        // A token of "false" sends nothing. activity.doctor must already be loaded, since its id
        // is read here.
        if (!token.equals("false")) {
            YunluApi.cancelFocusDoctor(activity.attentionCancelCallback,
                    token, userId, activity.doctor.getId());
        }
    }
}

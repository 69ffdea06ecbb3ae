package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * PairCallback for the action to get doctor's information.
 */
class DoctorActionCallback implements PairCallback {

    final DoctorActivity activity;

    DoctorActionCallback(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        // A token of "false" sends no request. Otherwise token and userId go to getDoctorInfo with
        // doctorId.
        if (!token.equals("false")) {
            YunluApi.getDoctorInfo(activity.doctorInfoCallback,
                    activity.doctorId, token, userId);
        }
    }
}

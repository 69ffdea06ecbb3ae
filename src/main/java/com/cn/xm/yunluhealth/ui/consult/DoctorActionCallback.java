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
    public void accept(String status, String uid) {
        // A status of "false" sends no request. Otherwise status and uid go to getDoctorInfo with
        // doctorId.
        if (!status.equals("false")) {
            YunluApi.getDoctorInfo(activity.doctorInfoCallback,
                    activity.doctorId, status, uid);
        }
    }
}

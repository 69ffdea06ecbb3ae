/*
 * Runs once a valid token is available and requests the doctor's slots for the dialog's current
 * date, routing the reply to the dialog's requestCallback.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class TimeTableCallback implements PairCallback {
    final AppointmentTimeDialog dialog;

    TimeTableCallback(AppointmentTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(String token, String userId) {
        YunluApi.getDoctorDtime(dialog.requestCallback, token, dialog.doctorId, dialog.date);
    }
}

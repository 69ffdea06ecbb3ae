/*
 * Reports a tapped time slot to the dialog's listener and closes the dialog.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class TimeClickListener implements View.OnClickListener {
    private Integer position;
    final AppointmentTimeDialog dialog;

    TimeClickListener(AppointmentTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry an Integer tag under R.id.position, which is passed on as
        // the selected order.
        position = (Integer) v.getTag(R.id.position);
        if (dialog.listener != null) {
            dialog.listener.onSelected(dialog.date, position, dialog.timeTables, dialog.timeTableCache);
            // Without a listener the tap is ignored and the dialog stays open.
            dialog.dismiss();
        }
    }
}

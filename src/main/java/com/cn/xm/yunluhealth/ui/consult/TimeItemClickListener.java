/*
 * Opens a date wheel for the tapped row of OfflineActivity's time list and passes that row's text
 * view and index to DoctorTimePickListener, which writes the result back.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.WheelDateDialog;

/**
 * Listener to set time for an appointment.
 */
class TimeItemClickListener implements AdapterView.OnItemClickListener {

    final OfflineActivity activity;

    TimeItemClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        final TextView textView = (TextView) view.findViewById(R.id.tvTime1);
        // The wheel starts at year1, month1, day1 and period1, so it reopens on the last accepted
        // pick; the dialog is kept in activity.timePicker.
        activity.timePicker = new WheelDateDialog(activity.context,
                new DoctorTimePickListener(this, textView, position),
                activity.year1, activity.month1, activity.day1, activity.period1);
        activity.timePicker.show();
    }
}

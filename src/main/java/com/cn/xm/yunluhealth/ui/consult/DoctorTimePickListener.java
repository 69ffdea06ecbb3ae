/*
 * Receives a date picked for one row of OfflineActivity's time list. A date that isDateBeforeToday
 * reports as past gets a toast and nothing is stored; otherwise the pick goes into the activity's
 * first date slot, the row's text view and the time list at the row's index.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.widget.TextView;

import com.cn.xm.yunluhealth.ui.widget.WheelDateDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * Listener called when user finishes picking a date.
 */
class DoctorTimePickListener implements WheelDateDialog.OnDateSelectedListener {

    /**
     * Row view and list index, both captured at click time by TimeItemClickListener.
     */
    private final TextView textView;
    private final int position;
    final TimeItemClickListener parent;

    DoctorTimePickListener(TimeItemClickListener parent,
                                  TextView textView, int position) {
        this.parent = parent;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onDateSelected(int year, int month, int day, int period) {
        // check if date set is before today
        if (parent.activity.isDateBeforeToday(year + "-"
                + String.format("%02d", month)
                + "-" + String.format("%02d", day))) {
            CommonUtils
                    .showToast(
                            parent.activity.activity,
                            "就诊时间有误！不能早于当前日期");
        } else {
            // The slot-1 fields also seed the next picker that TimeItemClickListener opens.
            parent.activity.month1 = month;
            parent.activity.day1 = day;
            parent.activity.period1 = period;
            parent.activity.year1 = year;
            String timeString = year + "-"
                    + String.format("%02d", month) + "-"
                    + String.format("%02d", day) + " "
                    + parent.activity.periodNames[period];
            textView.setText(timeString);

            // add time to time list
            parent.activity.timeList.remove(position);
            // Removing and then adding at the same index replaces that row's entry while keeping
            // the other entries in place.
            parent.activity.timeList.add(position, timeString);
        }
    }
}

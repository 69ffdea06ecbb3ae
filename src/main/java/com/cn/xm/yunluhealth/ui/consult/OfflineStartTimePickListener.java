/*
 * Checks a date picked for the third offline visit slot. If isDateBeforeToday does not reject it,
 * the date is stored in year3, month3, day3 and period3 and shown in tvTime3.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.ui.widget.WheelDateDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * Listener called when user finishes picking the third date for offline consult.
 */
class OfflineStartTimePickListener implements WheelDateDialog.OnDateSelectedListener {

    final OfflineActivity activity;

    OfflineStartTimePickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day, int period) {
        // check if date set is before today
        if (activity.isDateBeforeToday(year + "-"
                + String.format("%02d", month)
                + "-" + String.format("%02d", day))) {
            // A rejected date shows this toast and leaves the slot and its text unchanged.
            CommonUtils
                    .showToast(activity.activity,
                            "就诊时间有误！不能早于当前日期");
        } else {
            activity.month3 = month;
            activity.day3 = day;
            activity.period3 = period;
            activity.year3 = year;
            // The shown text has no year and no zero padding, e.g. month 3, day 7 shows "3-7"
            // followed by the period name, unlike the padded string checked above.
            activity.tvTime3.setText(month + "-"
                    + day + " " + activity.periodNames[period]);
        }
    }
}

/*
 * Checks a date picked for the first offline visit slot. If isDateBeforeToday does not reject it,
 * the date goes into year1, month1, day1 and period1, the same fields DoctorTimePickListener
 * writes, and is shown in tvTime1.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.ui.widget.WheelDateDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * Callback when user selects a date for offline consult.
 */
class OfflineTimePickListener implements WheelDateDialog.OnDateSelectedListener {

    final OfflineActivity activity;

    OfflineTimePickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day, int period) {
        // check if date set is before today
        if (activity.isDateBeforeToday(year + "-"
                + String.format("%02d", month)
                + "-" + String.format("%02d", day))) {
            // A rejected date shows this toast and changes no slot.
            CommonUtils
                    .showToast(activity.activity,
                            "就诊时间有误！不能早于当前日期");
        } else {
            activity.month1 = month;
            activity.day1 = day;
            activity.period1 = period;
            activity.year1 = year;
            // For example, month 3 and day 7 show "3-7" and then the period name, with no year and
            // no padding.
            activity.tvTime1.setText(month + "-"
                    + day + " " + activity.periodNames[period]);
        }
    }
}

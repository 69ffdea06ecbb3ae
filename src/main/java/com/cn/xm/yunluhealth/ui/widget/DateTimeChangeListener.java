/*
 * Copies the wheel positions into the dialog's selected fields each time any wheel stops
 * scrolling, with the same conversions the confirm button uses.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelScrollListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class DateTimeChangeListener implements OnWheelScrollListener {
    final DateTimePickerDialog dialog;

    DateTimeChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onScrollingStarted(WheelView wheel) {
    }

    @Override public void onScrollingFinished(WheelView wheel) {
        dialog.selectedMonth = dialog.monthWheel.getCurrentItem() + 1;
        if (dialog.pickerType == 3 || dialog.pickerType == 1 || dialog.pickerType == 4) {
            dialog.selectedYear = dialog.yearWheel.getCurrentItem() + dialog.minYear;
        } else {
            // Without a year wheel the year is inferred: currentMonth is 0-based and selectedMonth
            // 1-based, so in March (currentMonth 2) picking March gives this year and picking
            // February gives next year.
            if (dialog.currentMonth < dialog.selectedMonth) {
                dialog.selectedYear = dialog.currentYear;
            } else {
                dialog.selectedYear = dialog.currentYear + 1;
            }
        }
        dialog.selectedDay = dialog.dayWheel.getCurrentItem() + 1;
        dialog.selectedHour = dialog.hourWheel.getCurrentItem();
        // The minute wheel has two items, so index 0 or 1 becomes 0 or 30 minutes.
        dialog.selectedMinute = dialog.minuteWheel.getCurrentItem() * 30;
    }
}

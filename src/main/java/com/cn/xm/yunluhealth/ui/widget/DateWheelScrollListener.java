/*
 * Listener that, when any wheel of a DateTimePickerDialog2 stops scrolling, recomputes the
 * dialog's selected fields by the same rules its onClick uses, without notifying anyone; the
 * month-change listener then reads the refreshed selectedYear.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelScrollListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class DateWheelScrollListener implements OnWheelScrollListener {
    final DateTimePickerDialog2 picker;

    DateWheelScrollListener(DateTimePickerDialog2 picker) {
        this.picker = picker;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        picker.selectedMonth = picker.monthWheel.getCurrentItem() + 1;


        if (picker.type == 3 || picker.type == 1 || picker.type == 4) {
            picker.selectedYear = picker.yearWheel.getCurrentItem() + picker.minYear;
        } else {
            // For types without a year wheel, the year is inferred from the current month, the
            // same way onClick does it.
            if (picker.currentMonth < picker.selectedMonth) {
                picker.selectedYear = picker.currentYear;
            } else {
                picker.selectedYear = picker.currentYear + 1;
            }
        }
        picker.selectedDay = picker.dayWheel.getCurrentItem() + 1;
        picker.selectedHour = picker.hourWheel.getCurrentItem();
        picker.selectedMinute = picker.minuteWheel.getCurrentItem() * 30;

    }

}

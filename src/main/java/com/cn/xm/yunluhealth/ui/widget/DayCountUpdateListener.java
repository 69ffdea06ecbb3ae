/*
 * Listener that rebuilds the day wheel's range whenever the year wheel changes, so that February
 * follows the newly picked year; it takes the month from the month wheel's current position.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class DayCountUpdateListener implements OnWheelChangedListener {
    final DateTimePickerDialog2 picker;

    DayCountUpdateListener(DateTimePickerDialog2 picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is an index counted from minYear, so index 300 with minYear 1700 gives 2000, a
        // leap year, and February gets 29 days.
        int year = picker.minYear + newValue;
        if (picker.longMonthList.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (picker.shortMonthList.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    }
}

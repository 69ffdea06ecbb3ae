/*
 * Rebuilds the day wheel's range when the year wheel changes, so February follows the newly shown
 * year.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class YearChangeListener implements OnWheelChangedListener {
    final DateTimePickerDialog dialog;

    YearChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel index is an offset from minYear, e.g. index 290 with minYear 1700 is 1990.
        int year = newValue + dialog.minYear;
        // The month is the month wheel index plus one, so only February reaches the leap-year
        // test; 31- and 30-day months get the same range as before.
        if (dialog.thirtyOneDayMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (dialog.thirtyDayMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    }
}

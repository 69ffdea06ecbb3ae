/*
 * Listener that rebuilds the day wheel's range whenever the month wheel changes: 31 or 30 days
 * from the month lists, and for February 28 or 29 depending on leap year.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class MonthDayUpdateListener implements OnWheelChangedListener {
    final DateTimePickerDialog2 picker;

    MonthDayUpdateListener(DateTimePickerDialog2 picker) {
        this.picker = picker;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int month = newValue + 1;
        if (picker.longMonthList.contains(String.valueOf(month))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (picker.shortMonthList.contains(String.valueOf(month))) {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // The leap-year test reads selectedYear, which keeps the constructor's year until a
            // scroll finishes or the dialog is confirmed; it does not read the year wheel's live
            // position.
            if ((picker.selectedYear % 4 == 0 && picker.selectedYear % 100 != 0) || picker.selectedYear % 400 == 0) {
                picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    }
}

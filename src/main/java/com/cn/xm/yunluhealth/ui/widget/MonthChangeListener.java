/*
 * Rebuilds the day wheel's range when the month wheel changes, choosing 31 or 30 days, or 29 or 28
 * for February.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class MonthChangeListener implements OnWheelChangedListener {
    final DateTimePickerDialog dialog;

    MonthChangeListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the 0-based wheel index, so index 1 is February.
        int month = newValue + 1;
        if (dialog.thirtyOneDayMonthList.contains(String.valueOf(month))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (dialog.thirtyDayMonthList.contains(String.valueOf(month))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // The leap-year test uses the stored selectedYear, which the scroll listener and
            // confirm button update, not the year wheel's current index.
            if ((dialog.selectedYear % 4 == 0) && (dialog.selectedYear % 100 != 0) || (dialog.selectedYear % 400 == 0)) {
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    }
}

/*
 * Click handler that dismisses the DateTimePickerDialog2 it was built with; the clicked view is
 * ignored.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class DateTimePicker2CancelListener implements View.OnClickListener {
    final DateTimePickerDialog2 picker;

    DateTimePicker2CancelListener(DateTimePickerDialog2 picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.dismiss();
    }
}

/*
 * Confirm-button listener that hands the static WheelPickerDialogs.selectedValue to the caller's
 * listener; it does not dismiss the dialog itself.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final WheelPickerDialogs.OnWheelValueSelectedListener listener;

    ConfirmClickListener(WheelPickerDialogs.OnWheelValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onValueSelected(WheelPickerDialogs.selectedValue);
    }
}

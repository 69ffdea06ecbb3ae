/*
 * Applies a value chosen in a wheel picker to the activity's weight field. It stores the value in
 * weightValue, shows it in weightView, and closes weightDialog.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;

class HealthyInfoHeightPickListener implements WheelPickerDialogs.OnWheelValueSelectedListener {
    final HealthyInfoActivity activity;

    HealthyInfoHeightPickListener(HealthyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int newValue) {
        activity.weightValue = newValue;
        activity.weightView.setText(activity.weightValue + "");
        activity.weightDialog.dismiss();
    }
}

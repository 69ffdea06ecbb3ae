/*
 * Applies a value chosen in a wheel picker to the activity's height field. It stores the value in
 * heightValue, shows it in heightView, and closes heightDialog.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;

class HealthyInfoWeightPickListener implements WheelPickerDialogs.OnWheelValueSelectedListener {
    final HealthyInfoActivity activity;

    HealthyInfoWeightPickListener(HealthyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int newValue) {
        activity.heightValue = newValue;
        activity.heightView.setText(activity.heightValue + "");
        activity.heightDialog.dismiss();
    }
}

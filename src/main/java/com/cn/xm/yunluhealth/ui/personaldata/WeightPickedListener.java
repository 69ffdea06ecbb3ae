/*
 * Applies a wheel-picked weight: stores it in defaultWeight, which PersonInfoSaveCallback sends on
 * save, shows it with a unit (e.g. 65 becomes "65kg") and closes weightDialog.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;

class WeightPickedListener implements WheelPickerDialogs.OnWheelValueSelectedListener {
    
    final EditPersonInfoActivity activity;
    
    WeightPickedListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onValueSelected(int newValue) {
        activity.defaultWeight = newValue;
        activity.weightText.setText(activity.defaultWeight + "kg");
        activity.weightDialog.dismiss();
    }
}

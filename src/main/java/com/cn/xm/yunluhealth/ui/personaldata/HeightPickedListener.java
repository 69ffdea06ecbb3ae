/*
 * Applies a wheel-picked height: stores it in defaultHeight, which PersonInfoSaveCallback sends on
 * save, shows it with a unit (e.g. 172 becomes "172cm") and closes heightDialog.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;

class HeightPickedListener implements WheelPickerDialogs.OnWheelValueSelectedListener {
    
    final EditPersonInfoActivity activity;
    
    HeightPickedListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onValueSelected(int newValue) {
        activity.defaultHeight = newValue;
        activity.heightText.setText(activity.defaultHeight + "cm");
        activity.heightDialog.dismiss();
    }
}

/*
 * Keeps two check boxes exclusive from the other side: checking the watched box unchecks boyCheck,
 * and unchecking it changes nothing.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.widget.CompoundButton;

 class SecondExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiseaseDescribeActivity activity;

    SecondExclusiveCheckListener(DiseaseDescribeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.boyCheck.setChecked(false);
        }
    }
}

/*
 * Keeps two check boxes exclusive: checking the watched box unchecks girlCheck, and unchecking it
 * leaves the other box alone.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.widget.CompoundButton;

class FirstExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DiseaseDescribeActivity activity;

    FirstExclusiveCheckListener(DiseaseDescribeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.girlCheck.setChecked(false);
        }
    }
}

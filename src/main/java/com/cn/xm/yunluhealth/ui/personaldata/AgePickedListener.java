/*
 * Stores the picked year, month and day on the disease description screen and shows an age built
 * from years alone.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;

class AgePickedListener implements DateTimePickerDialog2.OnDateSelectedListener {

    final DiseaseDescribeActivity activity;

    AgePickedListener(DiseaseDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int year, int month, int day, int hour, int minute) {
        activity.defaultYear = year;
        activity.defaultMonth = month;
        activity.defaultDay = day;
        // Month and day are ignored, so a birthday not yet reached this year still counts as a
        // full year.
        activity.age = (activity.currentYear - activity.defaultYear) + "";
        activity.ageText.setText(activity.age + "岁");
    }
}

/*
 * Checks a picked birth date and, when it lies in the past, stores it on the basic information
 * screen, shows it as year-month-day with two-digit month and day, and fills the age field with
 * completed years. A future date, or a birth year after the calendar's year, shows an error toast
 * instead and leaves the fields unchanged.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;

import java.util.Calendar;

class BirthdayPickedListener implements DateTimePickerDialog2.OnDateSelectedListener {

    final BasicInformationActivity activity;

    BirthdayPickedListener(BasicInformationActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onDateSelected(int year, int month, int day, int hour, int minute) {
        String birthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
        // DateUtil.isPastDate receives the zero-padded string, and the shown text is built in the
        // same format.
        if (DateUtil.isPastDate(birthday)) {
            activity.birthYear = year;
            activity.birthMonth = month;
            activity.birthDay = day;
            activity.birthdayText.setText(year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day));
            // 计算年龄
            int currentYear = activity.calendar.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added before comparing with the picked month.
            int currentMonth = activity.calendar.get(Calendar.MONTH) + 1;
            int currentDay = activity.calendar.get(Calendar.DATE);
            if (currentYear >= activity.birthYear) {
                int age = currentYear - activity.birthYear;
                // Age drops by one while this year's birthday is still ahead: born in month 5 on
                // day 20 with today in month 5 on day 10 gives the year difference minus 1.
                if (!(currentMonth > activity.birthMonth)) {
                    if (currentMonth == activity.birthMonth) {
                        if (currentDay < activity.birthDay) {
                            age = age - 1;
                        }
                    } else {
                        age = age - 1;
                    }
                }
                activity.ageEdit.setText(age + "");
            } else {
                CommonUtils.showToast(activity.activity, "出生年月有误！");
            }

        } else {
            CommonUtils.showToast(activity.activity, "出生日期有误！不能晚于当前日期");
        }
    }
}

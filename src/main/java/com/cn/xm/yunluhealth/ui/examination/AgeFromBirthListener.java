/*
 * Receives the date chosen in a date-time picker, stores it on FindDoctorExaActivity as birth
 * year, month, day and a birthday string, and shows the age in whole years in ageView. The age is
 * measured against activity.calendar, and a birth year later than the current year shows a toast
 * instead of an age.
 */
package com.cn.xm.yunluhealth.ui.examination;

import java.util.Calendar;

import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog.OnDateSetListener;
import com.cn.xm.yunluhealth.util.CommonUtils;

class AgeFromBirthListener implements OnDateSetListener
{
    final FindDoctorExaActivity activity;

    AgeFromBirthListener (FindDoctorExaActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSet (int year, int month, int date, int hour, int minute)
    {
        activity.birthYear = year;
        activity.birthMonth = month;
        activity.birthDay = date;
        // Month and day are zero-padded to two digits, so month 3 and day 7 become "03" and "07",
        // each after the year and a dash.
        activity.birthday = year + "-" + String.format ("%02d", month) + "-" + String.format ("%02d", date);
        int currentYear = activity.calendar.get (Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added to compare with the picked month, which
        // this code treats as counting from one.
        int currentMonth = activity.calendar.get (Calendar.MONTH) + 1;
        int currentDay = activity.calendar.get (Calendar.DAY_OF_MONTH);
        //如果用户选择的出生年月大于当前年月则不能选择
        if (currentYear < activity.birthYear) {
            CommonUtils.showToast (activity.activity, "出生年月有误！");
        } else {
            //当前年与所选年进行相减
            int ageYear = currentYear - activity.birthYear;
            // One year is taken off when this year's birthday hasn't come yet: with today at month
            // 3 day 10 and a birth at month 3 day 15 twenty years earlier, ageYear starts at 20
            // and drops to 19; a later birth month always drops it.
            if (currentMonth <= activity.birthMonth) {
                //当所选月不小于当前月
                if (currentMonth == activity.birthMonth) {
                    //当所选月与当前月相等时则比较天
                    if (currentDay < activity.birthDay) {
                        --ageYear;
                    }
                } else {
                    --ageYear;
                }
            }
            activity.ageView.setText (new StringBuilder ().append (ageYear).toString ());
        }
    }
}

/*
 * Toggles the selection of an ExaAddPersonActivity person and, when that makes the person
 * selected, checks their order time against today. An order date earlier than today undoes the
 * selection and shows a toast; the same day or later keeps it.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

import java.util.Calendar;

class ExaminateItemClickListener implements View.OnClickListener
{
    final ExaAddPersonActivity activity;
    private Integer position;
    private Boolean selected;
    private int orderYear;
    private int orderMonth;
    private int orderDay;
    private Calendar calendar;
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    ExaminateItemClickListener (ExaAddPersonActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        position = (Integer) v.getTag (R.id.position);
        selected = (Boolean) v.getTag ();
        activity.persons.get (position).setSelected (!selected);
        activity.personAdapter.notifyDataSetChanged ();
        // Only a newly selected person is checked; deselecting never looks at the date.
        if (activity.persons.get (position).isSelected ()) {

            String orderTime = activity.persons.get (position).getOrdertime ();
            // ordertime is read as year-month-day, a space, then anything; only the part before
            // the first space is split on dashes. A non-numeric part throws NumberFormatException
            // and fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] orderTimeData = orderTime.split (" ");
            String[] parts = orderTimeData[0].split ("-");
            orderYear = Integer.parseInt (parts[0]);
            orderMonth = Integer.parseInt (parts[1]);
            orderDay = Integer.parseInt (parts[2]);
            calendar = Calendar.getInstance ();
            currentYear = calendar.get (Calendar.YEAR);
            // Calendar.MONTH starts at zero, hence the added one to match the month written in
            // ordertime.
            currentMonth = calendar.get (Calendar.MONTH) + 1;
            currentDay = calendar.get (Calendar.DAY_OF_MONTH);
            // The three branches compare the year, then the month within the same year, then the
            // day within the same month: an order at month 5 day 1 against today at month 5 day 3
            // of the same year hits the last one.
            if (orderYear < currentYear) {
                activity.persons.get (position).setSelected ( ! activity.persons.get (position).isSelected ());
                CommonUtils.showToast (activity.activity, "体检日期不能早于当前日期!请重新选择");
            } else if (orderYear == currentYear
                       && orderMonth < currentMonth) {
                activity.persons.get (position).setSelected ( ! activity.persons.get (position).isSelected ());
                CommonUtils.showToast (activity.activity, "体检日期不能早于当前日期!请重新选择");
            } else if (orderYear == currentYear
                       && orderMonth == currentMonth
                       && orderDay < currentDay) {
                activity.persons.get (position).setSelected ( ! activity.persons.get (position).isSelected ());
                CommonUtils.showToast (activity.activity, "体检日期不能早于当前日期!请重新选择");
            }
        }

    }
}

/*
 * Checks an examination date picked in the date dialog. The date is rejected if it equals the
 * activity's initial date, if DateUtil.isPastDate flags it, or if it falls on a weekend. A date
 * that passes all three is stored in the activity's exam fields and shown in examDateView.
 */
package com.cn.xm.yunluhealth.ui.examination;

import java.util.Calendar;
import java.util.Date;

import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;

class AppointmentDatePickListener implements DateTimePickerDialog2.OnDateSelectedListener {

	final ExaEditInfoAcitivty activity;

	AppointmentDatePickListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(int year, int month, int day, int hour, int min) {
		// Month and day are zero-padded, so month 3 and day 7 become "03" and "07", the form
		// DateUtil parses.
		String date = year + "-" + String.format("%02d", month) + "-"
				+ String.format("%02d", day);
		// A pick equal to initYear/initMonth/initDay is refused, which forces at least one day's
		// notice.
		if (year == activity.initYear && month == activity.initMonth
				&& activity.initDay == day) {
			CommonUtils.showToast(activity.activity, "体检日期至少要提前1天~请重新选择");
		} else if (DateUtil.isPastDate(date)) {
			CommonUtils.showToast(activity.activity, "体检日期有误！不能早于当前日期");
		} else {
			Date dateObj = DateUtil.parseDate(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateObj);
			// Calendar numbers SUNDAY as 1 and SATURDAY as 7, so "> FRIDAY" catches only Saturday
			// and the second test adds Sunday.
			if (calendar.get(Calendar.DAY_OF_WEEK) > Calendar.FRIDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				CommonUtils.showToast(activity.activity, "体检日期有误！周末不能预约！");
			} else {
				// The numeric fields and the label are updated only together, so they always
				// describe the same accepted date.
				activity.examYear = year;
				activity.examMonth = month;
				activity.examDay = day;

				activity.examDateView.setText(date);
			}

		}
	}
}

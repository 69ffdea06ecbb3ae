/*
 * Checks a birthday picked in the date dialog and accepts it only when DateUtil.isPastDate reports
 * it as past. An accepted date is stored in the birth fields and shown in birthdayView.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;

class BirthdayPickListener implements DateTimePickerDialog2.OnDateSelectedListener {

	final ExaEditInfoAcitivty activity;

	BirthdayPickListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(int year, int month, int day, int hour, int min) {
		String date = year + "-" + String.format("%02d", month) + "-"
				+ String.format("%02d", day);
		// The check is the reverse of the appointment check: a date that is not past is refused
		// with a toast and the stored birthday stays as it was.
		if (!DateUtil.isPastDate(date)) {
			CommonUtils.showToast(activity.activity, "出生日期有误！不能晚于当前日期");
		} else {
			activity.birthYear = year;
			activity.birthMonth = month;
			activity.birthDay = day;

			activity.birthdayView.setText(date);
		}
	}

}

package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.entity.TimeTable;
import com.cn.xm.yunluhealth.ui.widget.AppointmentTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;

class TelBookTimeSelectListener implements AppointmentTimeDialog.OnAppointmentSelectedListener {
	final TelBookActivity activity;
	TelBookTimeSelectListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSelected(String date, int position,
			ArrayList<TimeTable> datas,
			HashMap<String, ArrayList<TimeTable>> map) {
		// Only the previously selected slot is cleared, in the day's list it was picked from.
		// selectedIndex -1 means nothing was chosen yet, and picking the same slot again keeps it
		// selected.
		if (activity.selectedIndex != -1 && activity.timeTables.get(activity.selectedIndex) != datas.get(position)) {
			activity.timeTables.get(activity.selectedIndex).setSelected(false);
		}
		activity.timeTables = datas;
		activity.timeTableMap = map;
		activity.timeTables.get(position).setSelected(true);
		activity.selectedIndex = position;
		activity.date = date;
		// dateText shows the date, a space, then the chosen slot's text.
		activity.dateText.setText(date + " "
				+ activity.timeTables.get(position).getText());
	}
}

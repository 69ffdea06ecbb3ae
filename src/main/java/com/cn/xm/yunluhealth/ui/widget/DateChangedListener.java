/*
 * Resizes the day wheel of a WheelDateDialog whenever its month wheel changes. It picks 31, 30, 29
 * or 28 days from the dialog's long and short month lists and from the year shown on its year
 * wheel.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class DateChangedListener implements OnWheelChangedListener {

	final WheelDateDialog dialog;

	DateChangedListener(WheelDateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheel positions are zero based, so position 1 is month 2. The lists hold month numbers
		// as strings.
		int m = newValue + 1;
		if (dialog.longMonthList.contains(String.valueOf(m))) {
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (dialog.shortMonthList.contains(String.valueOf(m))) {
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年, judged on the year wheel's year
			int y = dialog.yearWheel.getCurrentItem() + dialog.currentYear;
			// This is the Gregorian leap-year rule: 2024 gives 29 days, 2100 gives 28 and 2000
			// gives 29.
			if (((y % 4 == 0) && (y % 100 != 0))
					|| (y % 400 == 0))
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}

/*
 * Each time a wheel stops scrolling, copies the four wheel positions of a WheelDateDialog back
 * into its month, day, noon and year fields, turning zero-based positions into calendar values.
 */
package com.cn.xm.yunluhealth.ui.widget;

import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelScrollListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

class DateScrollListener implements OnWheelScrollListener {
	final WheelDateDialog dialog;

	DateScrollListener(WheelDateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		dialog.month = dialog.monthWheel.getCurrentItem() + 1;
		dialog.day = dialog.dayWheel.getCurrentItem() + 1;
		dialog.noon = dialog.noonWheel.getCurrentItem();
		// The year position is an offset from the current year, so position 1 in 2024 gives 2025.
		dialog.year = dialog.yearWheel.getCurrentItem() + dialog.currentYear;

	}
}

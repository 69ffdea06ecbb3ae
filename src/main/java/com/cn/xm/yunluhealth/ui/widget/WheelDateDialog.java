/*
 * Picker for a visit date built from four wheels: year (this year to two years ahead), month, day
 * and a three-way part-of-day choice. The constructor sets up the wheels from the given year,
 * month, day and noon values. DateChangedListener resizes the day wheel when the month wheel
 * changes, and DateScrollListener copies wheel positions into the fields after each scroll. The
 * confirm button reads the wheels again and reports the result to OnDateSelectedListener. Month
 * and day are 1-based values, while the wheels use 0-based positions.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.wheel.ArrayWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.NumericWheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelChangedListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.OnWheelScrollListener;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class WheelDateDialog extends Dialog implements View.OnClickListener {
	/**
	 * These fields are shared with DateScrollListener and DateChangedListener. currentYear is the
	 * year at position 0 of the year wheel.
	 */
	int month, day, noon, year, currentYear;
	private int currentMonth;
	private OnDateSelectedListener callback;
	private Context context;
	private Calendar calendar;
	WheelView yearWheel, monthWheel, dayWheel, noonWheel;
	/**
	 * Month numbers are kept as strings so they can be matched with String.valueOf(month).
	 * February is in neither list.
	 */
	String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
	String[] shortMonths = { "4", "6", "9", "11" };
	List<String> longMonthList, shortMonthList;
	/**
	 * Labels for noon values 0, 1 and 2, in that order.
	 */
	String[] noonTexts = { "全天", "上午", "下午" };
	String[] yearNames = { "2014", "2015", "2016", "2017", "2018", "2019",
			"2020", "2021", "2022", "2023", "2024", "2025", "2026", "2027" };

	/**
	 * The year wheel starts at position year - currentYear, so 2025 with a current year of 2024
	 * gives position 1. Month and day are shifted down by one, and noon is used as the position
	 * directly.
	 */
	public WheelDateDialog(Context context, OnDateSelectedListener callback,
			int year, int month, int day, int noon) {
		super(context, R.style.exaItem_dialog);
		this.context = context;
		this.callback = callback;
		this.month = month;
		this.day = day;
		this.noon = noon;
		this.year = year;
		calendar = Calendar.getInstance();
		currentMonth = calendar.get(Calendar.MONTH);
		currentYear = calendar.get(Calendar.YEAR);
		longMonthList = Arrays.asList(longMonths);
		shortMonthList = Arrays.asList(shortMonths);
		getWindow().setWindowAnimations(R.style.BottomAlertAni);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(R.layout.dialog_month_day_noon,
				null);
		// Outside taps don't close this dialog.
		setCanceledOnTouchOutside(false);
		Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button) dialogView.findViewById(R.id.btnConfirm);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
		tvTitle.setText("选择就诊时间");
		int textSize = computeTextSize(this.getWindow().getWindowManager());
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnConfirm.setOnClickListener(this);
		yearWheel = (WheelView) dialogView.findViewById(R.id.year);
		// The wheel holds three years; for example, in 2024 it holds 2024, 2025 and 2026.
		yearWheel.setAdapter(new NumericWheelAdapter(currentYear, currentYear + 2));
		yearWheel.setCyclic(false);
		yearWheel.setLabel("年");
		yearWheel.setCurrentItem(year-currentYear);
		monthWheel = (WheelView) dialogView.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month - 1);
		dayWheel = (WheelView) dialogView.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// The first day range uses the given year and month with the same rule as
		// DateChangedListener; for example, month 2 of 2023 gives 28 days.
		if (longMonthList.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (shortMonthList.contains(String.valueOf(month))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if (((year % 4 == 0) && (year % 100 != 0))
					|| (year % 400 == 0))
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
		dayWheel.setLabel("日");
		dayWheel.setCurrentItem(day - 1);
		noonWheel = (WheelView) dialogView.findViewById(R.id.noon);
		noonWheel.setAdapter(new ArrayWheelAdapter(noonTexts));
		noonWheel.setCyclic(false);
		noonWheel.setCurrentItem(noon);
		// Only the month wheel resizes the day wheel, and it reads the year wheel's position when
		// it does.
		monthWheel.addChangingListener(changedListener);
		// The size from computeTextSize is applied to all four wheels.
		dayWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		noonWheel.textSize = textSize;
		setContentView(dialogView);
		// All four wheels share one scroll listener, which keeps the fields in step with the
		// wheels.
		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);
		dayWheel.addScrollingListener(scrollListener);
		noonWheel.addScrollingListener(scrollListener);
		// The same opaque ARGB colour is used for the value text on every wheel.
		monthWheel.valueTextColor = 0xFF609EFE;
		dayWheel.valueTextColor = 0xFF609EFE;
		noonWheel.valueTextColor = 0xFF609EFE;
		yearWheel.valueTextColor = 0xFF609EFE;
	}

	/**
	 * Picks a text size from the screen width in pixels; for example, 480 gives 30, 720 gives 36
	 * and 1080 gives 60. The height is read but does not affect the result.
	 */
	public static int computeTextSize(WindowManager windowManager) {
		int width = windowManager.getDefaultDisplay().getWidth();
		windowManager.getDefaultDisplay().getHeight();
		int result;
		if (width <= 240) {
			result = 16;
		} else if (width <= 320) {
			result = 20;
		} else if (width <= 480) {
			result = 30;
		} else if (width <= 540) {
			result = 32;
		} else if (width <= 800) {
			result = 36;
		} else {
			result = 60;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Positions are read straight from the wheels, so the result matches what is shown even if
		// no scroll has finished.
		month = monthWheel.getCurrentItem() + 1;
		day = dayWheel.getCurrentItem() + 1;
		noon = noonWheel.getCurrentItem();
		year = yearWheel.getCurrentItem() + currentYear;
		// Without a callback the click has no effect and the dialog stays open.
		if (callback != null) {
			callback.onDateSelected(year, month, day, noon);
			dismiss();
		}
	}

	/**
	 * 设置Dialog宽高
	 */
	@Override
	public void show() {
		// The window is set to full width and content height just before showing.
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		super.show();
	}

	public interface OnDateSelectedListener {
		public void onDateSelected(int year, int month, int day, int noon);
	}

	/**
	 * Instance field initializers run before the constructor body, so both listeners already exist
	 * when the constructor registers them.
	 */
	OnWheelScrollListener scrollListener = new DateScrollListener(this);

	OnWheelChangedListener changedListener = new DateChangedListener(this);
}

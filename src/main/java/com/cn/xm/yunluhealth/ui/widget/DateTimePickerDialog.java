/*
 * Bottom-anchored dialog that picks a date and time with up to five wheels, chosen by pickerType.
 * The constructor fills each wheel from the initial values, sizes the day wheel for the given
 * month and year, and hides the wheels the type leaves out. YearChangeListener and
 * MonthChangeListener rebuild the day wheel's range when year or month changes,
 * DateTimeChangeListener copies wheel positions into the selected fields whenever scrolling stops,
 * and the confirm button recomputes them and passes them to OnDateSetListener. These helpers read
 * the dialog's package-private fields, so the wheels and month lists must be set before any of
 * them fire.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

	/**
	 * Lower bound of the year wheel; a year wheel index plus minYear gives the year.
	 */
	int minYear = 1700;
	private int maxYear = 2700;
	/**
	 * Month numbers as 1-based strings, matched against String.valueOf(month) to pick 31 or 30
	 * days; February matches neither and falls through to the leap-year test.
	 */
	String[] thirtyOneDayMonths = { "1", "3", "5", "7", "8", "10", "12" };
	String[] thirtyDayMonths = { "4", "6", "9", "11" };

	// 1.年月日时分 2.不包含年 3.不包含时分 4.只有年月 5.仅时分
	int pickerType = 2;

	// ----控件
	final WheelView yearWheel;
	final WheelView monthWheel;
	final WheelView dayWheel;
	WheelView hourWheel;
	WheelView minuteWheel;

	// 当前月份
	int currentMonth;
	// 当前年份
	int currentYear;
	final List<String> thirtyOneDayMonthList;
	final List<String> thirtyDayMonthList;
	// 已选年份
	int selectedYear;
	// 已选月份
	int selectedMonth;
	// 已选日期
	int selectedDay;
	// 已选小时
	int selectedHour;
	// 已选分钟
	int selectedMinute;
	private OnDateSetListener dateSetListener;
	private Calendar calendar;

	/**
	 * Listener for date set
	 */
	public interface OnDateSetListener {
		/**
		 * The month arrives 1-based and the minute as 0 or 30.
		 */
		void onDateSet(int year, int month, int day, int hour, int minute);
	}

	/**
	 * month is expected 0-based, since it becomes the month wheel index, while day is 1-based and
	 * hour is used directly as the hour wheel index.
	 */
	public DateTimePickerDialog(Context context, int type,
			OnDateSetListener dateSetListener, int year, int month, int day,
			int hour, int minute) {
		// 0 keeps the default year range
		this(context, type, 0, 0, dateSetListener, year, month,
				day, hour, minute);
	}

	public DateTimePickerDialog(Context context, int type, int minimumYear,
			int maximumYear, OnDateSetListener dateSetListener, int year,
			int month, int day, int hour, int minute) {
		super(context, R.style.bottom_dialog);
		pickerType = type;

		// Any type other than 1 to 5 is rejected before a view is built.
		if (!(pickerType == 1 || pickerType == 2 || pickerType == 4
				|| pickerType == 3 || pickerType == 5)) {
			throw new IllegalStateException("type is error");
		}
		if (minimumYear > 0) {
			minYear = minimumYear;
		}
		if (maximumYear > 0) {
			maxYear = maximumYear;
		}
		this.dateSetListener = dateSetListener;
		// Calendar.MONTH is 0-based, so currentMonth is compared with 1-based month numbers when
		// the year wheel is hidden.
		this.calendar = Calendar.getInstance();
		// 当前月份
		this.currentMonth = calendar.get(Calendar.MONTH);
		// 当前年份
		this.currentYear = calendar.get(Calendar.YEAR);

		thirtyOneDayMonthList = Arrays.asList(thirtyOneDayMonths);
		thirtyDayMonthList = Arrays.asList(thirtyDayMonths);

		this.selectedYear = year;
		this.selectedMonth = month;
		this.selectedDay = day;
		this.selectedHour = hour;
		this.selectedMinute = minute;

		getWindow().setWindowAnimations(R.style.BottomAlertAni);
		getWindow().setGravity(Gravity.BOTTOM);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.dialog_bottom_date_layout, null);
		this.setCanceledOnTouchOutside(false);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText("选择出生日期");

		// The wheel text size depends only on display width; see getItemTextSize.
		int itemTextSize = getItemTextSize(getWindow().getWindowManager());
		// WheelView
		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter yearAdapter = new NumericWheelAdapter(minYear,
				maxYear);
		yearWheel.setAdapter(yearAdapter);
		yearWheel.setCyclic(true);
		yearWheel.setLabel("");
		// The wheel index is the offset from minYear, e.g. year 1990 with minYear 1700 selects
		// index 290.
		yearWheel.setCurrentItem(year - minYear);

		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(monthAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("");
		monthWheel.setCurrentItem(month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// month is 0-based, so month + 1 is looked up; month 1 is February and takes the leap-year
		// branch.
		if (thirtyOneDayMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (thirtyDayMonthList.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian rule of divisible by 4 but not by 100, or divisible by 400: 2000 gets 29
			// days and 1900 gets 28.
			if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}

		dayWheel.setLabel("");
		// The day wheel index is the day minus one.
		dayWheel.setCurrentItem(day - 1);

		hourWheel = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23, "");
		hourWheel.setAdapter(hourAdapter);
		hourWheel.setCyclic(true);
		hourWheel.setLabel("");
		hourWheel.setCurrentItem(hour);

		minuteWheel = (WheelView) view.findViewById(R.id.mins);
		ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(new String[] { "00", "30" });
		minuteWheel.setAdapter(minuteAdapter);
		minuteWheel.setCyclic(false);
		minuteWheel.setLabel("");
		// the minute wheel picks a half hour: 0 or 30
		int currMinute = minute < 30 ? 0 : 1;
		// E.g. an initial minute of 29 selects index 0 and 45 selects index 1.
		minuteWheel.setCurrentItem(currMinute);

		btnCancel.setOnClickListener(new DateTimePickerCancelListener(this));
		btnConfirm.setOnClickListener(this);
		// Only year and month changes rebuild the day wheel; hour and minute keep fixed ranges.
		this.yearWheel.addChangingListener(yearChangeListener);
		this.monthWheel.addChangingListener(monthChangeListener);

		dayWheel.textSize = itemTextSize;
		monthWheel.textSize = itemTextSize;
		yearWheel.textSize = itemTextSize;
		hourWheel.textSize = itemTextSize;
		minuteWheel.textSize = itemTextSize;

		this.setContentView(view);

		// All five wheels share one scroll listener, so the selected fields update after any wheel
		// settles.
		this.yearWheel.addScrollingListener(scrollListener);
		this.monthWheel.addScrollingListener(scrollListener);
		this.dayWheel.addScrollingListener(scrollListener);
		this.hourWheel.addScrollingListener(scrollListener);
		this.minuteWheel.addScrollingListener(scrollListener);

		// This sets visibility only; hidden wheels keep their initial positions and are still read
		// on confirm.
		applyPickerType(pickerType);

		int centerColor = 0xff609efe;
		yearWheel.textColor = centerColor;
		monthWheel.textColor = centerColor;
		dayWheel.textColor = centerColor;
		hourWheel.textColor = centerColor;
		minuteWheel.textColor = centerColor;
	}

	/**
	 * Hidden wheels use GONE, so the remaining wheels take up their space in the layout.
	 */
	private void applyPickerType(int type) {
		switch (type) {
		case 1:
			this.yearWheel.setVisibility(View.VISIBLE);
			this.monthWheel.setVisibility(View.VISIBLE);
			this.dayWheel.setVisibility(View.VISIBLE);
			this.hourWheel.setVisibility(View.VISIBLE);
			this.minuteWheel.setVisibility(View.VISIBLE);
			break;
		case 2:
			this.yearWheel.setVisibility(View.GONE);
			this.monthWheel.setVisibility(View.VISIBLE);
			this.dayWheel.setVisibility(View.VISIBLE);
			this.hourWheel.setVisibility(View.VISIBLE);
			this.minuteWheel.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.yearWheel.setVisibility(View.VISIBLE);
			this.monthWheel.setVisibility(View.VISIBLE);
			this.dayWheel.setVisibility(View.VISIBLE);
			this.hourWheel.setVisibility(View.GONE);
			this.minuteWheel.setVisibility(View.GONE);
			break;
		case 4:
			this.yearWheel.setVisibility(View.VISIBLE);
			this.monthWheel.setVisibility(View.VISIBLE);
			this.dayWheel.setVisibility(View.GONE);
			this.hourWheel.setVisibility(View.GONE);
			this.minuteWheel.setVisibility(View.GONE);
			break;
		case 5:
			this.yearWheel.setVisibility(View.GONE);
			this.monthWheel.setVisibility(View.GONE);
			this.dayWheel.setVisibility(View.GONE);
			this.hourWheel.setVisibility(View.VISIBLE);
			this.minuteWheel.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Declared after the constructor, but as field initializers they run before its body, so they
	 * are non-null when the constructor registers them.
	 */
	OnWheelScrollListener scrollListener = new DateTimeChangeListener(this);
	OnWheelChangedListener yearChangeListener = new YearChangeListener(this);

	/**
	 * 月份Listener
	 */
	OnWheelChangedListener monthChangeListener = new MonthChangeListener(this);

	/**
	 * Recomputes every selected value from the current wheel positions, with the same rules as
	 * DateTimeChangeListener, before reporting them.
	 */
	@Override
	public void onClick(View v) {
		// 确定日期
		this.selectedMonth = monthWheel.getCurrentItem() + 1;
		if (pickerType == 3 || pickerType == 1 || pickerType == 4) {
			this.selectedYear = yearWheel.getCurrentItem() + minYear;
		} else {
			// Without a year wheel, a month at or after the current one maps to this year and an
			// earlier month to next year.
			if (currentMonth < selectedMonth) {
				this.selectedYear = this.currentYear;
			} else {
				this.selectedYear = this.currentYear + 1;
			}
		}
		this.selectedDay = dayWheel.getCurrentItem() + 1;
		this.selectedHour = hourWheel.getCurrentItem();
		this.selectedMinute = minuteWheel.getCurrentItem() * 30;

		// Without a listener the values are stored but the dialog stays open.
		if (dateSetListener != null) {
			dateSetListener.onDateSet(this.selectedYear, this.selectedMonth,
					this.selectedDay, this.selectedHour, this.selectedMinute);
			this.dismiss();
		}
	}

	@Override
	public void show() {
		// Setting the layout before super.show makes the bottom dialog span the full screen width.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		super.show();
	}

	/**
	 * Picks a text size from the display width in pixels by bands: 480 gives 34, 720 gives 40 and
	 * 1080 gives 60.
	 */
	public static int getItemTextSize(WindowManager mWindowManager) {
		int width = mWindowManager.getDefaultDisplay().getWidth();
		mWindowManager.getDefaultDisplay().getHeight();
		return width <= 240 ? 20 : width <= 320 ? 24
				: width <= 480 ? 34 : width <= 540 ? 36 : width <= 800 ? 40
						: 60;
	}
}

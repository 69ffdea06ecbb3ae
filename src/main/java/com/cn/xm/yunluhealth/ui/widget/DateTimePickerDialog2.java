/*
 * Bottom dialog with up to five wheels (year, month, day, hour and a half-hour minute), where type
 * 1 to 5 picks which of them are visible. The constructor validates type, builds each wheel from
 * the initial values and wires three helper listeners that read and write this object's
 * package-visible fields. Year and month changes rebuild the day wheel's range, and the end of any
 * scroll recomputes the selected fields. Confirming recomputes the same values, passes them to
 * OnDateSelectedListener and dismisses. The month argument is a zero-based index and the day
 * argument is one-based, while the reported month is one-based.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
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

public class DateTimePickerDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Defaults for the year wheel's range; a constructor argument of 0 or below keeps them.
     */
    int minYear = 1700;

    private int maxYear = 2700;
    int currentYear;
    int currentMonth;

    int selectedYear;
    int selectedMonth;
    int selectedDay;
    int selectedHour;
    int selectedMinute;

    private Calendar calendar;
    /**
     * The month lists hold strings, so lookups compare String.valueOf of a one-based month number.
     */
    final List<String> longMonthList;
    final List<String> shortMonthList;
    private OnDateSelectedListener listener;
    String[] longMonths = {"1", "3", "5", "7", "8", "10", "12"};

    String[] shortMonths = {"4", "6", "9", "11"};

    final WheelView yearWheel;
    final WheelView dayWheel;
    final WheelView monthWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    /**
     * Decides which wheels are visible (see updateWheelVisibility) and whether the year comes from
     * the wheel or is inferred; the constructor rejects any value outside 1 to 5.
     */
    int type = 2;

    /**
     * These listeners read and write this dialog's fields directly, so any change to those fields
     * must be matched in the listener classes.
     */
    OnWheelScrollListener scrollListener = new DateWheelScrollListener(this);

    OnWheelChangedListener yearChangeListener = new DayCountUpdateListener(this);
    OnWheelChangedListener monthChangeListener = new MonthDayUpdateListener(this);

    public DateTimePickerDialog2(Context context, String title, int type, OnDateSelectedListener listener, int year, int month,
                                 int day, int hour, int minutes) {
        // 0 keeps the default year range
        this(context, title, type, 0, 0, listener, year, month, day, hour, minutes);
    }

    public DateTimePickerDialog2(Context context, String title, int type, int minYear, int maxYear, OnDateSelectedListener listener,
                                 int year, int month, int day, int hour, int minutes) {
        super(context, R.style.bottom_dialog);
        this.type = type;
        if (this.type != 1 && this.type != 2 && this.type != 4 && this.type != 3 && this.type != 5) {
            throw new IllegalStateException("type is error");
        }

        if (minYear > 0) {
            this.minYear = minYear;
        }

        if (maxYear > 0) {
            this.maxYear = maxYear;
        }
        this.listener = listener;
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based; it is used only to infer the year when the type has no
        // year wheel.
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        longMonthList = Arrays.asList(longMonths);
        shortMonthList = Arrays.asList(shortMonths);

        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        selectedHour = hour;
        selectedMinute = minutes;

        getWindow().setWindowAnimations(R.style.BottomAlertAni);
        getWindow().setGravity(Gravity.BOTTOM);

        View content = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_bottom_date_layout, null);
        setCanceledOnTouchOutside(false);
        Button cancel = (Button) content.findViewById(R.id.btnCancel);
        Button confirm = (Button) content.findViewById(R.id.btnConfirm);
        ((TextView) content.findViewById(R.id.tvTitle)).setText(title);
        int textSize = computeTextSize(getWindow().getWindowManager());

        // year
        yearWheel = (WheelView) content.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(this.minYear, this.maxYear));
        yearWheel.setCyclic(true);
        yearWheel.setLabel("");
        // Wheel items are indices counted from minYear, so year 2020 with minYear 1700 selects
        // index 320.
        yearWheel.setCurrentItem(year - this.minYear);

        // month
        monthWheel = (WheelView) content.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("");
        // month is taken as a zero-based index where 0 is January, which is why the lookups below
        // use month + 1.
        monthWheel.setCurrentItem(month);

        // day
        dayWheel = (WheelView) content.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        // The day count is 31 or 30 from the month lists; otherwise it is February, with 29 days
        // in a leap year (divisible by 4 but not by 100, or divisible by 400) and 28 days else, so
        // 2000 gives 29 and 1900 gives 28.
        if (longMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("");
        // day is one-based, hence the minus one.
        dayWheel.setCurrentItem(day - 1);

        // hour
        hourWheel = (WheelView) content.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, ""));
        hourWheel.setCyclic(true);
        hourWheel.setLabel("");
        hourWheel.setCurrentItem(hour);

        // minute
        minuteWheel = (WheelView) content.findViewById(R.id.mins);
        // Minutes only come in half hours: the given minutes round down to 00 or 30, so 45 selects
        // index 1 and 29 selects index 0.
        minuteWheel.setAdapter(new ArrayWheelAdapter(new String[] {"00", "30"}));
        minuteWheel.setCyclic(false);
        minuteWheel.setLabel("");
        int minuteIndex = minutes >= 30 ? 1 : 0;
        minuteWheel.setCurrentItem(minuteIndex);

        cancel.setOnClickListener(new DateTimePicker2CancelListener(this));
        // Confirm goes to this dialog's own onClick.
        confirm.setOnClickListener(this);

        // The listeners read monthWheel and dayWheel, which are both assigned by this point.
        yearWheel.addChangingListener(yearChangeListener);
        monthWheel.addChangingListener(monthChangeListener);

        // The text size comes from computeTextSize; for example, a screen 720 pixels wide gives
        // 40.
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
        hourWheel.textSize = textSize;
        minuteWheel.textSize = textSize;

        setContentView(content);
        this.yearWheel.addScrollingListener(scrollListener);
        this.monthWheel.addScrollingListener(scrollListener);
        this.dayWheel.addScrollingListener(scrollListener);
        this.hourWheel.addScrollingListener(scrollListener);
        this.minuteWheel.addScrollingListener(scrollListener);
        // Hidden wheels keep their positions, and onClick still reads them.
        updateWheelVisibility(this.type);

        this.yearWheel.textColor = 0xff609efe;
        this.monthWheel.textColor = 0xff609efe;
        this.dayWheel.textColor = 0xff609efe;
        this.hourWheel.textColor = 0xff609efe;
        this.minuteWheel.textColor = 0xff609efe;
    }

    /**
     * Type 1 shows all five wheels, type 2 hides the year, type 3 shows only the date, type 4 only
     * year and month, and type 5 only hour and minute.
     */
    private void updateWheelVisibility(int type) {
        switch (type) {
            case 1:
                yearWheel.setVisibility(View.VISIBLE);
                monthWheel.setVisibility(View.VISIBLE);
                dayWheel.setVisibility(View.VISIBLE);
                hourWheel.setVisibility(View.VISIBLE);
                minuteWheel.setVisibility(View.VISIBLE);
                break;
            case 2:
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.VISIBLE);
                dayWheel.setVisibility(View.VISIBLE);
                hourWheel.setVisibility(View.VISIBLE);
                minuteWheel.setVisibility(View.VISIBLE);
                break;
            case 3:
                yearWheel.setVisibility(View.VISIBLE);
                monthWheel.setVisibility(View.VISIBLE);
                dayWheel.setVisibility(View.VISIBLE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case 4:
                yearWheel.setVisibility(View.VISIBLE);
                monthWheel.setVisibility(View.VISIBLE);
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case 5:
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.VISIBLE);
                minuteWheel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Turns wheel indices back into values: month and day are the index plus one, the hour is
        // the index itself, and the minute is the index times 30.
        selectedMonth = monthWheel.getCurrentItem() + 1;

        if (this.type == 3 || this.type == 1 || this.type == 4) {
            selectedYear = yearWheel.getCurrentItem() + minYear;
        } else {
            // Without a year wheel the year is inferred by comparing Calendar's zero-based month
            // with the one-based pick: with currentMonth 5, picking 6 keeps this year, while
            // picking 1 through 5 moves to next year.
            if (currentMonth < selectedMonth) {
                selectedYear = currentYear;
            } else {
                selectedYear = currentYear + 1;
            }
        }
        selectedDay = dayWheel.getCurrentItem() + 1;
        selectedHour = hourWheel.getCurrentItem();
        selectedMinute = minuteWheel.getCurrentItem() * 30;
        // With no listener nothing is reported and the dialog stays open.
        if (listener != null) {
            listener.onDateSelected(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Sets full width and wrapped height on the window every time, before the dialog is shown.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    /**
     * Picks the text size for the WheelView items from the screen width.
     */
    public static int computeTextSize(WindowManager windowManager) {
        // Screen width bands map to sizes: up to 240 pixels gives 20, up to 320 gives 24, up to
        // 480 gives 34, up to 540 gives 36, up to 800 gives 40, and anything wider gives 60.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        int textSize = 20;
        if (screenWidth <= 240) {
            textSize = 20;
        } else if (screenWidth <= 320) {
            textSize = 24;
        } else if (screenWidth <= 480) {
            textSize = 34;
        } else if (screenWidth <= 540) {
            textSize = 36;
        } else if (screenWidth <= 800) {
            textSize = 40;
        } else {
            textSize = 60;
        }
        return textSize;
    }

    /**
     * Receives a one-based month, and a minute that is either 0 or 30.
     */
    public interface OnDateSelectedListener {
        /**
         * Called with the picked values when the dialog is confirmed.
         */
        void onDateSelected(int year, int month, int day, int hour, int minute);
    }
}

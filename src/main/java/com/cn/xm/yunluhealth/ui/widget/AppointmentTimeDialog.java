/*
 * Shows the bookable time slots of one doctor for one date and lets the user step that date
 * forward or back. Slot lists are kept per date in a map the caller passes in. A date found there
 * is drawn at once; otherwise loadTimes checks the network, gets a valid token and asks the
 * server, and the reply reaches showTimes through TimeTableResponseHandler. The helper listeners
 * in this package read and write the dialog's package-private fields directly, so date,
 * timeTables, adapter and the two views must stay in step. Tapping a slot hands the date, slot
 * position, list and map back to the caller and closes the dialog.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.OrderTime;
import com.cn.xm.yunluhealth.entity.TimeTable;
import com.cn.xm.yunluhealth.ui.consult.adapter.AppointmentTimeAdapter;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class AppointmentTimeDialog extends Dialog {

	private ImageView backButton;
	private ImageView rightButton;
	TextView titleView;
	GridView timeGrid;
	TextView emptyView;
	String doctorId;
	ArrayList<TimeTable> timeTables;
	Context context;
	/**
	 * Parsed with the yyyy-MM-dd pattern by isFutureDate and used as the key into timeTableCache.
	 */
	String date;
	/**
	 * Supplied by the caller and handed back on selection, so the caller can pass the same map,
	 * including dates cached as empty, to a later dialog.
	 */
	HashMap<String, ArrayList<TimeTable>> timeTableCache;
	AppointmentTimeAdapter adapter;
	OnAppointmentSelectedListener listener;
	/**
	 * Field initializers run before the constructor body, so itemClickListener already exists when
	 * initView passes it to the adapter.
	 */
	View.OnClickListener itemClickListener = new TimeClickListener(this);
	AjaxCallBack<String> requestCallback = new TimeTableResponseHandler(this);

	public AppointmentTimeDialog(Context context, int theme, String doctorId,
			String defaultDate, ArrayList<TimeTable> initTimeTables,
			HashMap<String, ArrayList<TimeTable>> cache,
			OnAppointmentSelectedListener listener) {
		super(context, theme);
		this.listener = listener;
		this.timeTables = initTimeTables;
		this.context = context;
		this.date = defaultDate;
		this.doctorId = doctorId;
		this.timeTableCache = cache;
		initView();
	}

	private void initView() {
		super.setContentView(LayoutInflater.from(context).inflate(
				R.layout.dialog_appointment_time, null));
		backButton = (ImageView) findViewById(R.id.ivLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		emptyView = (TextView) findViewById(R.id.tvNull);
		rightButton = (ImageView) findViewById(R.id.ivRight);
		// Only the empty label is shown here; the grid stays visible with an empty adapter.
		if (timeTables == null || timeTables.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
		}
		timeGrid = (GridView) findViewById(R.id.gvAppointmentTime);
		titleView.setText(DateUtil.getWeekdayName(DateUtil.parseDate(date))
				+ "  " + date);
		adapter = new AppointmentTimeAdapter(timeTables, context,
				itemClickListener);
		timeGrid.setAdapter(adapter);
		rightButton.setOnClickListener(new NextDayClickListener(this));
		backButton.setOnClickListener(new PrevDayClickListener(this));
	}

	/**
	 * Does nothing without a network connection; otherwise the token check leads to
	 * TimeTableCallback, which sends the request for the current date.
	 */
	final void loadTimes() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			LoginManager.ensureValidToken(context, new TimeTableCallback(this));
		}
	}

	void showTimes(ArrayList<OrderTime> times) {
		timeTables = new ArrayList<TimeTable>();
		// A missing or empty reply is cached as an empty list, so returning to this date later
		// shows the empty label without another request.
		if (times == null || times.size() < 1) {
			emptyView.setVisibility(View.VISIBLE);
			timeGrid.setVisibility(View.GONE);
			timeTableCache.put(date, timeTables);
			return;
		}
		emptyView.setVisibility(View.GONE);
		timeGrid.setVisibility(View.VISIBLE);
		String[] timeArray = context.getResources().getStringArray(
				R.array.time_table);
		timeTables = new ArrayList<TimeTable>();

		// Walks the time_table resource entries in their order and keeps each entry that occurs
		// inside some returned begtime, so the result follows the resource order and holds each
		// entry at most once; an entry such as 09:00 is kept if any begtime contains 09:00.
		for (int i = 0; i < timeArray.length; i++) {
			for (int j = 0; j < times.size(); j++) {
				if (times.get(j).getBegtime().contains(timeArray[i])) {
					TimeTable table = new TimeTable();
					table.setText(timeArray[i]);
					timeTables.add(table);
					break;
				}
			}
		}
		timeTableCache.put(date, timeTables);
		adapter = new AppointmentTimeAdapter(timeTables, context,
				itemClickListener);
		timeGrid.setAdapter(adapter);
	}

	/**
	 * Both strings are parsed with the same yyyy-MM-dd pattern, so the result is true only for a
	 * day after today; today itself gives false.
	 */
	boolean isFutureDate(String date) {
		long currentMillis = DateUtil.parseDateMillis(date, "yyyy-MM-dd");
		long todayMillis = DateUtil.parseDateMillis(DateUtil.getCurrentDate(),
				"yyyy-MM-dd");
		return currentMillis > todayMillis;
	}

	public interface OnAppointmentSelectedListener {
		void onSelected(String date, int order,
				ArrayList<TimeTable> timeTables,
				HashMap<String, ArrayList<TimeTable>> cache);

	}
}

package com.cn.xm.yunluhealth.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.ui.consult.OfflineActivity;
import com.cn.xm.yunluhealth.ui.consult.TelBookActivity;
import com.cn.xm.yunluhealth.ui.personaldata.AlertsActivity;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.ui.personaldata.EditPersonInfoActivity;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelAdapter;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The shared widgets, each through a screen that opens it. */
public class WidgetsTest extends AppTest {

	/** Drags a wheel by a number of items (positive: finger moves up, later items) and lets go after resting. */
	static void drag(WheelView wheel, int items) {
		int dy = -items * wheel.textSize * 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int i = 1; i <= 10; i++)
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 400 + dy * i / 10f, 0));
		for (int i = 0; i < 3; i++) // the finger rests before it lifts
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900 + i * 40, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
		settle();
	}

	static List<String> dialogTexts(Dialog d) {
		return texts(d.getWindow().getDecorView());
	}

	/** The item a wheel shows at its centre. */
	static String shown(WheelView wheel) throws Exception {
		Field adapter = WheelView.class.getDeclaredField("adapter");
		adapter.setAccessible(true);
		return ((WheelAdapter) adapter.get(wheel)).getItem(wheel.getCurrentItem());
	}

	static boolean leap(int y) {
		return y % 4 == 0 && y % 100 != 0 || y % 400 == 0;
	}

	@Test
	public void profileFormMenusPickersAndWheels() {
		signIn("13900040006", null);
		BasicInformationActivity info = start(BasicInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BasicInformationActivity.class).putExtra("type", 1141));

		click(info, R.id.icon_person);
		Dialog menu = ShadowDialog.getLatestDialog();
		settle();
		assertTrue(dialogTexts(menu).containsAll(Arrays.asList("拍照", "从相册选择")));
		menu.findViewById(R.id.btn_scan_album).performClick();
		assertFalse(menu.isShowing());
		assertEquals(Intent.ACTION_PICK, nextStarted().getAction());

		click(info, R.id.llMaritalStatus);
		Dialog marital = ShadowDialog.getLatestDialog();
		settle();
		assertTrue(dialogTexts(marital).containsAll(Arrays.asList("婚姻状况", "已婚", "未婚")));
		marital.findViewById(R.id.married).performClick();
		assertFalse(marital.isShowing());
		assertEquals("已婚", text(info, R.id.tvMaritalStatus));

		// birthday: 1990-01-01 -> year +2, month +1, day one back wraps to the last day of February 1992
		click(info, R.id.llBirthday);
		Dialog date = ShadowDialog.getLatestDialog();
		settle();
		assertTrue(dialogTexts(date).contains("选择日期"));
		drag((WheelView) date.findViewById(R.id.year), 2);
		drag((WheelView) date.findViewById(R.id.month), 1);
		drag((WheelView) date.findViewById(R.id.day), -1);
		date.findViewById(R.id.btnConfirm).performClick();
		assertFalse(date.isShowing());
		assertEquals("1992-02-29", text(info, R.id.tvBirthday));

		// the loading dialog while the profile loads, then the height wheel
		EditPersonInfoActivity edit = start(EditPersonInfoActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(dialogTexts(loading).contains(edit.getString(R.string.loading_please_wait)));
		waitFor(() -> !loading.isShowing());
		click(edit, R.id.llHeight);
		Dialog wheelDialog = ShadowDialog.getLatestDialog();
		settle();
		WheelView wheel = (WheelView) wheelDialog.findViewById(R.id.wheel);
		int before = wheel.getCurrentItem();
		drag(wheel, 5);
		wheelDialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(wheelDialog.isShowing());
		assertEquals((before + 5) + "cm", text(edit, R.id.tvHeight));
	}

	@Test
	public void appointmentDialogDaySlotsAndSwitch() {
		signIn("13900040007", "吴十");
		Doctor doctor = new Gson().fromJson(server.table("doctors").get(0), Doctor.class);
		TelBookActivity book = start(TelBookActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TelBookActivity.class).putExtra("doctor", doctor));
		settle();
		click(book, R.id.btnSelect);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String today = DateUtil.getCurrentDate();
		TextView title = (TextView) dialog.findViewById(R.id.tvTitle);
		assertTrue(title.getText().toString().endsWith("  " + today));
		ShadowToast.reset();
		dialog.findViewById(R.id.ivLeft).performClick();
		assertEquals("预约时间大于当前时间", toast());

		dialog.findViewById(R.id.ivRight).performClick();
		String tomorrow = DateUtil.getNextDay(today);
		GridView grid = (GridView) dialog.findViewById(R.id.gvAppointmentTime);
		waitFor(() -> grid.getAdapter().getCount() == 8);
		settle();
		assertTrue(title.getText().toString().endsWith("  " + tomorrow));
		assertTrue(dialogTexts(dialog).containsAll(Arrays.asList("09:00", "15:30")));
		grid.getChildAt(1).findViewById(R.id.tvTime).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(tomorrow + " 09:30", text(book, R.id.tvDate));

		// the on/off switch of push notifications (on when nothing is stored)
		AlertsActivity alerts = start(AlertsActivity.class);
		View sw = alerts.findViewById(R.id.sbPushNotifications);
		settle();
		assertEquals(R.drawable.icon_set_swithon, shadowOf(sw.getBackground()).getCreatedFromResId());
		sw.performClick();
		settle();
		assertFalse(PreferenceUtils.getBoolean(alerts, LoginManager.loadLogin(alerts).getId() + "push", true));
		assertEquals(R.drawable.icon_set_swithoff, shadowOf(sw.getBackground()).getCreatedFromResId());
	}

	@Test
	public void dateTimePickersReportTheShownYearAndHalfHour() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] got = new int[5];
		// a dialog with its own year range leaves the default range of later dialogs alone
		new DateTimePickerDialog2(a, "", 3, 2000, 2010, null, 2005, 0, 1, 0, 0);
		new DateTimePickerDialog(a, 3, 2000, 2010, null, 2005, 0, 1, 0, 0);
		Dialog[] dialogs = {
				new DateTimePickerDialog2(a, "时间", 1, (y, m, d, h, min) -> got[0] = y * 100 + min, 1990, 4, 10, 10, 5),
				new DateTimePickerDialog(a, 1, (y, m, d, h, min) -> got[0] = y * 100 + min, 1990, 4, 10, 10, 5)};
		for (Dialog dialog : dialogs) {
			dialog.show();
			settle();
			WheelView minutes = (WheelView) dialog.findViewById(R.id.mins);
			assertEquals("00", shown(minutes));
			drag(minutes, 3);
			dialog.findViewById(R.id.btnConfirm).performClick();
			assertEquals("30", shown(minutes));
			assertEquals(1990 * 100 + 30, got[0]);
		}
		// opened at 10:45 the minute wheel shows the half hour
		Dialog late = new DateTimePickerDialog2(a, "时间", 1, null, 1990, 4, 10, 10, 45);
		assertEquals("30", shown((WheelView) late.findViewById(R.id.mins)));
	}

	@Test
	public void visitDatePickerCountsFebruaryOfTheChosenYear() {
		signIn("13900040008", "郑十");
		Doctor doctor = new Gson().fromJson(server.table("doctors").get(0), Doctor.class);
		OfflineActivity offline = open(OfflineActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class).putExtra("doctor", doctor));
		int now = Calendar.getInstance().get(Calendar.YEAR);
		int later = leap(now + 1) != leap(now) ? 1 : 2; // a later year whose leap status differs, where the wheel has one
		click(offline, R.id.rlTime1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(later);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(1);
		WheelView day = (WheelView) dialog.findViewById(R.id.day);
		day.setCurrentItem(0);
		day.setCurrentItem(-1); // one back from the 1st: the last day of February
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertEquals("2-" + (leap(now + later) ? 29 : 28) + " 全天", text(offline, R.id.tvTime1));
	}

	@Test
	public void slideViewFollowsEachSwipeFromWhereItStarts() {
		SlideView slide = new SlideView(Robolectric.buildActivity(Activity.class).setup().get());
		long t = SystemClock.uptimeMillis();
		float[][] swipes = {{300, 200}, {50, 60}};
		int[] scrolls = {100, 90};
		for (int i = 0; i < swipes.length; i++) {
			slide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, swipes[i][0], 0, 0));
			slide.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, swipes[i][1], 0, 0));
			assertEquals(scrolls[i], slide.getScrollX());
			slide.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, swipes[i][1], 0, 0));
		}
	}
}

/*
 * Tests ChatService polling. The service is built from the exact intent that MainActivity's
 * repeating alarm would fire, and tick drives it with startCommand in groups of five. The first
 * test checks the stored poll times, the unread doctor messages and downloaded voice files,
 * MainActivity's unread badge, and the login-expired dialog that leads to LoginActivity. The
 * second checks that ticks after logout send no poll requests.
 */
package com.cn.xm.yunluhealth.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.File;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class PollingTest extends AppTest {

	/** Five alarm ticks: the service polls on every fifth. */
	static void tick(ServiceController<ChatService> service) throws InterruptedException {
		// Each call gets its own startId; the short sleep lets the work each tick starts get under
		// way before the next one.
		for (int k = 0; k < 5; k++) {
			service.startCommand(0, k);
			Thread.sleep(50);
		}
	}

	@Test
	public void pollingStoresDoctorMessagesUnreadAndAsksForLoginWhenExpired() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Login login = signIn("13900000041", "孙七");
		String qid = ask(login, "头痛");

		MainActivity main = start(MainActivity.class);
		View badge = main.findViewById(R.id.ivConUnread);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// MainActivity schedules the repeating alarm every 5000 ms.
		assertEquals(5000, alarm.interval);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.cn.xm.yunluhealth.polling", fired.getAction());
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class, fired).create();
		tick(service);
		// Both keys are prefixed with the user id and are written only once a poll round has
		// finished.
		waitFor(() -> !PreferenceUtils.getString(login.getId() + "Polling_lastTime", app).isEmpty()
				&& !PreferenceUtils.getString(login.getId() + "Polling_lastTimeCount", app).isEmpty());
		// No doctor messages yet, so the badge stays hidden.
		assertEquals(View.GONE, badge.getVisibility());

		server.addDoctorMessage(qid, "1", "请按时服药");
		// A voice reply (mtype 3), which the poll downloads into files/record.
		server.addDoctorFile(qid, "3", "reply.amr", new byte[] {1, 2, 3});
		tick(service);
		// Two unread messages: the text and the voice file.
		waitFor(() -> ChatDao.getInstance().countUnread(qid) == 2);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		String[] voices = new File(app.getFilesDir(), "record").list();
		assertEquals(1, voices.length);
		assertTrue(voices[0].endsWith(".amr"));

		// The next poll gets an expired-token answer and shows the login dialog.
		server.expireToken(login.getAccessToken());
		tick(service);
		tapDialogButton("登录时间过长，请重新登录！", R.id.positiveButton);
		Intent next = waitForStarted(LoginActivity.class);
		// NEW_TASK is set because the start does not come from an activity's own task.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void tickAfterLogoutAsksNothing() throws Exception {
		signIn("13900000042", "周九");
		// Built without an intent, then logged out before any tick.
		ServiceController<ChatService> service = Robolectric.buildService(ChatService.class).create();
		LoginManager.clearLogin(app());
		int polls = requests("getPollingMessageList") + requests("getPollingPromptList");
		tick(service);
		// Lets any work the ticks started finish before the request counts are compared.
		settle();
		assertEquals(polls, requests("getPollingMessageList") + requests("getPollingPromptList"));
	}
}

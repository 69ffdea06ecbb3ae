/*
 * Exercises the profile and health screens end to end. It fills forms, checks the order of their
 * missing-field toasts, and verifies what reaches the server's users, questions and advice rows
 * and the stored login. Helper methods read and write server rows under the server's lock, spoil
 * the stored login so a token refresh must fail, tap views inside list rows, and answer the
 * gallery and crop activities for an avatar upload. Each test signs in its own phone number, so
 * the rows it checks are its own.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.WebActivity;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.ui.widget.wheel.WheelView;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;

/** Profile, health data, habits, illness description, password, feedback and settings screens. */
public class PersonalDataTest extends AppTest {

	/** The fields of the server's row whose key has the value, joined by spaces. */
	static String row(String table, String key, String value, String... fields) {
		// Scans the table for the first row whose key has the given string value and joins the
		// requested fields with single spaces. For example, height and weight of a user set to 181
		// and 72 give "181 72". It returns null when no row matches, "" when no fields are asked
		// for, and throws when the matched row lacks a requested field.
		synchronized (server) {
			for (JsonElement e : server.table(table)) {
				JsonObject o = e.getAsJsonObject();
				if (!o.has(key) || !o.get(key).getAsString().equals(value)) continue;
				StringBuilder b = new StringBuilder();
				// The separator goes in only once the builder holds text, so there is no leading
				// space.
				for (String f : fields) b.append(b.length() > 0 ? " " : "").append(o.get(f).getAsString());
				return b.toString();
			}
		}
		return null;
	}

	/**
	 * Applies key-value pairs, given as alternating arguments, to every users row with that tel.
	 * An odd count leaves the last key without a value and throws. Every users row must have a
	 * tel.
	 */
	static void setUser(String tel, String... kv) {
		synchronized (server) {
			for (JsonElement e : server.table("users"))
				if (tel.equals(e.getAsJsonObject().get("tel").getAsString()))
					for (int i = 0; i < kv.length; i += 2) e.getAsJsonObject().addProperty(kv[i], kv[i + 1]);
		}
	}

	/** The stored login expires and its password was changed elsewhere, so it can't be renewed. */
	static void loseLogin() {
		// Turns the login into JSON, swaps every occurrence of its expiry text for a long-past
		// time, then parses and saves it back. Overwriting the stored password then makes the
		// login that renews the token fail as well.
		Login login = LoginManager.loadLogin(app());
		com.google.gson.Gson gson = new com.google.gson.Gson();
		LoginManager.saveLogin(app(), gson.fromJson(gson.toJson(login).replace(login.getExpiredTime(), "2000-01-01 00:00:00"), Login.class));
		PreferenceUtils.saveString("psw", "changed1", app());
	}

	/** Taps a view of the list row at the position. */
	static void tapInRow(ListView list, int position, int id) {
		// Settling first lets the list lay out its rows.
		settle();
		// getChildAt indexes only the visible rows, so the list position is shifted by the first
		// visible one. A position off screen yields null.
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
		settle();
	}

	/** Photo menu -> gallery -> crop -> upload, as the camera apps answer. */
	static void pickAvatar(Activity a) {
		click(a, R.id.icon_person);
		settle();
		// The album button leads to a gallery pick, then a crop. Each is started for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_scan_album).performClick();
		ShadowActivity sa = shadowOf(a);
		// Results are answered in start order. The gallery gets a content URI, then the crop gets
		// a 300-pixel square bitmap under "data".
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		settle();
		waitForToast("头像上传成功");
	}

	@Test
	public void basicInfoAfterRegisterChecksFieldsInOrderSavesAndUploadsAvatar() {
		String tel = "13900060001";
		signIn(tel, null);
		BasicInformationActivity a = start(BasicInformationActivity.class,
				intent(BasicInformationActivity.class).putExtra("type", 1141));
		pickAvatar(a);
		String photo = row("users", "tel", tel, "photo");
		assertTrue(photo, photo.contains("/Uploads/files/"));
		assertEquals(photo, LoginManager.loadLogin(app()).getPhoto());

		// Each press reports only the first missing field, so the fields are filled one at a time
		// in the order checked: age, real name, marital status, profession.
		click(a, R.id.btnNextStep);
		assertEquals("请填写年龄", toast());
		click(a, R.id.llBirthday);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(6);
		// Wheel indexes start at 0, so month 2 and day 6 pick the 7th of March. The year wheel
		// keeps its default, which the assertion expects to be 1990.
		d.findViewById(R.id.btnConfirm).performClick();
		// Whole years since the birthday, counted the way the screen shows them; a day before the
		// birthday counts one year fewer.
		String age = String.valueOf(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears());
		assertEquals("1990-03-07 " + age, join(a, R.id.tvBirthday, R.id.etAge));
		click(a, R.id.btnNextStep);
		assertEquals("请填写真实姓名", toast());
		type(a, R.id.etRealName, "王芳");
		click(a, R.id.btnNextStep);
		assertEquals("请选择婚姻状况", toast());
		click(a, R.id.llMaritalStatus);
		settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.married).performClick();
		assertEquals("已婚", text(a, R.id.tvMaritalStatus));
		click(a, R.id.btnNextStep);
		assertEquals("请填写职业", toast());
		type(a, R.id.etProfession, "教师");
		// Ticking girl clears boy, so the two boxes never both stay checked.
		click(a, R.id.cbGirl);
		assertFalse(((android.widget.CheckBox) a.findViewById(R.id.cbBoy)).isChecked());
		click(a, R.id.btnNextStep);
		waitForStarted(MainActivity.class);
		assertTrue(a.isFinishing());
		assertEquals("王芳 女 1990-03-07 已婚 教师 " + age, row("users", "tel", tel, "name", "sex", "birthday", "ismarry", "job", "old"));
		Login stored = LoginManager.loadLogin(app());
		assertEquals("王芳 女 教师 " + age, stored.getName() + " " + stored.getSex() + " " + stored.getJob() + " " + stored.getOld());
	}

	@Test
	public void personalInfoLoadsEditsHealthDataUploadsAvatarAndUpdatesMeTab() {
		String tel = "13900060002";
		signIn(tel, "李四");
		// Seeds the profile: sicksymptoms "1,3" must show as two disease names and livhabits "2"
		// as one habit.
		setUser(tel, "name", "李小四", "old", "30", "sex", "男", "ismarry", "未婚", "job", "工程师", "height", "170", "weight", "65",
				"sicksymptoms", "1,3", "livhabits", "2", "livhabitids", "2");
		MainActivity main = start(MainActivity.class);
		EditPersonInfoActivity a = start(EditPersonInfoActivity.class);
		// Both the shown root and the habit adapter are awaited, because the two lists fill after
		// the profile itself.
		waitFor(() -> a.findViewById(R.id.root).isShown() && a.habitAdapter != null);
		assertEquals("李小四 男 30岁 未婚 工程师 170cm 65kg", join(a, R.id.tvRealName, R.id.tvSex, R.id.tvAge,
				R.id.tvMaritalstatus, R.id.tvProfession, R.id.tvHeight, R.id.tvWeight));
		settle();
		assertEquals("[高血压, 冠心病]", texts(a.findViewById(R.id.gvFDisease)).toString());
		assertEquals("[饮酒]", texts(a.findViewById(R.id.gvHabits)).toString());
		pickAvatar(a);
		assertEquals(row("users", "tel", tel, "photo"), LoginManager.loadLogin(app()).getPhoto());
		// Going back returns to the main screen, whose decor must already show the edited name.
		a.onBackPressed();
		settle();
		assertTrue(a.isFinishing());
		assertTrue(texts(main.getWindow().getDecorView()).contains("李小四"));

		EditPersonInfoActivity b = start(EditPersonInfoActivity.class);
		waitFor(() -> b.findViewById(R.id.root).isShown());
		click(b, R.id.llHeight);
		pickWheel(181);
		click(b, R.id.llWeight);
		pickWheel(72);
		assertEquals("181cm 72kg", join(b, R.id.tvHeight, R.id.tvWeight));
		type(b, R.id.etPreviouslyDisease, "阑尾炎");
		type(b, R.id.etFamilyDisease, "糖尿病");
		type(b, R.id.etOther, "偶有头晕");
		click(b, R.id.btn_title_right);
		waitForToast("个人信息修改成功");
		assertTrue(b.isFinishing());
		// The save writes height, weight and the three history texts to the user row in one go.
		assertEquals("181 72 阑尾炎 糖尿病 偶有头晕", row("users", "tel", tel, "height", "weight", "sickhistory", "homehistory", "othersymptoms"));
	}

	@Test
	public void basicInfoEditedFromProfileSavesAndProfileReloads() {
		String tel = "13900060003";
		signIn(tel, "周五");
		setUser(tel, "name", "周五", "old", "28", "sex", "女", "ismarry", "未婚", "job", "会计", "birthday", "1996-05-01");
		EditPersonInfoActivity a = start(EditPersonInfoActivity.class);
		waitFor(() -> a.findViewById(R.id.root).isShown());
		click(a, R.id.rlEdit);
		// Editing from the profile starts the basic information screen for a result, with type
		// 1111 instead of the 1141 used after registering.
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1111, edit.intent.getIntExtra("type", 0));
		BasicInformationActivity b = start(BasicInformationActivity.class, edit.intent);
		assertEquals("周五 1996-05-01 未婚 会计", join(b, R.id.etRealName, R.id.tvBirthday,
				R.id.tvMaritalStatus, R.id.etProfession));
		assertTrue(((android.widget.CheckBox) b.findViewById(R.id.cbGirl)).isChecked());
		type(b, R.id.etProfession, "审计师");
		click(b, R.id.btn_title_right);
		waitFor(b::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals("审计师", row("users", "tel", tel, "job"));
		// Feeding RESULT_OK back makes the profile reload and show the new profession.
		shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
		waitFor(() -> "审计师".equals(text(a, R.id.tvProfession)));
	}

	@Test
	public void livingHabitsThenFrequentDiseasesAreSelectedAndSaved() {
		String tel = "13900060004";
		Login login = signIn(tel, "吴六");
		LivingHabitsActivity a = start(LivingHabitsActivity.class, intent(LivingHabitsActivity.class).putExtra("data", login));
		waitFor(() -> a.habitAdapter != null);
		click(a, R.id.btn_title_right);
		// With nothing chosen, pressing save only shows a toast.
		assertEquals("选择生活习惯", toast());
		tapInRow(a.listView, 0, R.id.rlItem);
		tapInRow(a.listView, 2, R.id.rlItem);
		click(a, R.id.btn_title_right);
		Intent next = waitForStarted(FreqDiseaseActivity.class);
		// Rows 0 and 2 are saved as ids "1,3".
		assertEquals("1,3", row("users", "tel", tel, "livhabitids"));
		// back on the habits, every choice cleared: a message, not a crash
		tapInRow(a.listView, 0, R.id.rlItem);
		tapInRow(a.listView, 2, R.id.rlItem);
		// Tapping the same rows again clears both choices.
		click(a, R.id.btn_title_right);
		assertEquals("选择生活习惯", toast());

		FreqDiseaseActivity f = start(FreqDiseaseActivity.class, next);
		waitFor(() -> f.diseaseAdapter != null && f.diseaseAdapter.getCount() > 0);
		settle();
		assertTrue(texts(f.listView).contains("糖尿病"));
		click(f, R.id.btn_title_right);
		assertEquals("请至少选择一项", toast());
		tapInRow(f.listView, 1, R.id.rlItem);
		// The first send goes out. The immediate second send, with the choice cleared, only shows
		// the toast, while the first finishes the screen with RESULT_OK and leaves "2" on the
		// server.
		click(f, R.id.btn_title_right);
		// the choice taken back and sent again at once
		tapInRow(f.listView, 1, R.id.rlItem);
		click(f, R.id.btn_title_right);
		assertEquals("请至少选择一项", toast());
		waitFor(f::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		assertEquals("2", row("users", "tel", tel, "sicksymptoms"));
	}

	@Test
	public void healthInfoStepSavesThenOpensLivingHabits() {
		String tel = "13900060005";
		Login login = signIn(tel, "郑七");
		HealthyInfoActivity a = start(HealthyInfoActivity.class, intent(HealthyInfoActivity.class).putExtra("data", login));
		click(a, R.id.btnNextStep);
		assertEquals("请填写体重", toast());
		click(a, R.id.llHeight);
		pickWheel(172);
		click(a, R.id.llWeight);
		pickWheel(66);
		// With height and weight picked, the next checks are the two history fields, in the order
		// asserted.
		click(a, R.id.btnNextStep);
		assertEquals("请填写既往病史", toast());
		type(a, R.id.etPreviouslyDisease, "无");
		click(a, R.id.btnNextStep);
		assertEquals("请填写家族病史", toast());
		type(a, R.id.etFamilyDisease, "高血压");
		click(a, R.id.btnNextStep);
		Intent next = waitForStarted(LivingHabitsActivity.class);
		// The same login travels on to the habits screen as its "data" extra.
		assertEquals(login.getId(), ((Login) next.getSerializableExtra("data")).getId());
		assertEquals("172 66 无 高血压", row("users", "tel", tel, "height", "weight", "sickhistory", "homehistory"));
	}

	@Test
	public void diseaseDescriptionChecksFieldsCreatesQuestionAndOpensChat() {
		signIn("13900060006", "冯八");
		Intent in = intent(DiseaseDescribeActivity.class).putExtra("diseasefrom", "0").putExtra("diseasetype", "1");
		DiseaseDescribeActivity a = start(DiseaseDescribeActivity.class, in);
		assertEquals("冯八 30岁", join(a, R.id.etRealName, R.id.tvAge));
		click(a, R.id.btn_title_right);
		assertEquals("请填写主要症状", toast());
		type(a, R.id.etMainSymptoms, "咳嗽");
		click(a, R.id.btn_title_right);
		assertEquals("请填写持续时间", toast());
		// A failed check leaves the submit button clickable.
		assertTrue(a.rightButton.isClickable());
		type(a, R.id.etSymptomsDur, "三天");
		click(a, R.id.btn_title_right);
		Intent chat = waitForStarted(ChatActivity.class);
		String id = chat.getStringExtra("sickdesId");
		// The chat receives type 1001, free "1" and from "0", joined into one string for a single
		// comparison.
		assertEquals("1001 1 0", chat.getIntExtra("type", 0) + " " + chat.getStringExtra("free") + " " + chat.getStringExtra("from"));
		assertTrue(a.isFinishing());
		// The question is kept locally in QuestionDao as well as on the server, where the remark
		// defaults to the text asserted.
		assertEquals("咳嗽", QuestionDao.getInstance().getQuestion(Integer.parseInt(id)).getMainsick());
		assertEquals("咳嗽 三天 无 冯八", row("questions", "id", id, "mainsick", "sickdated", "remark", "name"));
	}

	@Test
	public void loginThatCannotBeRenewedClosesTheDialogsAndLeavesSubmitOpen() {
		signIn("13900060010", "蒋十二");
		EditPersonInfoActivity e = start(EditPersonInfoActivity.class);
		waitFor(() -> e.findViewById(R.id.root).isShown());
		// The login is spoiled only after the screen has loaded, so it is the save that needs a
		// renewal, and that renewal fails.
		loseLogin();
		click(e, R.id.llHeight);
		pickWheel(170);
		click(e, R.id.llWeight);
		pickWheel(60);
		click(e, R.id.btn_title_right);
		waitFor(() -> !e.loadingDialog.isShowing());
		EditPersonInfoActivity again = start(EditPersonInfoActivity.class);
		waitFor(() -> !again.loadingDialog.isShowing());
		DiseaseDescribeActivity d = start(DiseaseDescribeActivity.class, intent(DiseaseDescribeActivity.class)
				.putExtra("doctorid", "1").putExtra("diseasefrom", "0").putExtra("diseasetype", "1"));
		waitFor(() -> !d.loadingDialog.isShowing());
		type(d, R.id.etMainSymptoms, "咳嗽");
		type(d, R.id.etSymptomsDur, "三天");
		click(d, R.id.btn_title_right);
		// After the failed renewal, the loading dialog must close and the submit button must
		// become usable again.
		waitFor(() -> !d.loadingDialog.isShowing() && d.rightButton.isClickable());
	}

	@Test
	public void changePasswordChecksRepeatAndStoresNewPasswordForTokenRefresh() {
		String tel = "13900060007";
		signIn(tel, "陈九");
		ModifyPswActivity a = start(ModifyPswActivity.class);
		type(a, R.id.etOldPsw, "secret1");
		type(a, R.id.etNewPsw, "newpass2");
		type(a, R.id.etNewPswRepeat, "newpass3");
		click(a, R.id.btnCommit);
		assertEquals("两次输入的新密码不一致", toast());
		// The mismatch keeps the screen open.
		assertFalse(a.isFinishing());
		type(a, R.id.etNewPswRepeat, "newpass2");
		click(a, R.id.btnCommit);
		waitForToast("修改成功");
		assertEquals("newpass2", PreferenceUtils.getString("psw", app()));
		// the stored token expires: the refresh logs in again with the stored password
		Login login = LoginManager.loadLogin(app());
		com.google.gson.Gson gson = new com.google.gson.Gson();
		LoginManager.saveLogin(app(), gson.fromJson(gson.toJson(login).replace(login.getExpiredTime(), "2000-01-01 00:00:00"), Login.class));
		// A one-element array, because the callback lambda cannot assign a local variable.
		final String[] token = new String[1];
		LoginManager.ensureValidToken(app(), (t, u) -> token[0] = t);
		waitFor(() -> token[0] != null);
		// A token that is neither "false" nor the old one shows that the refresh logged in with
		// the new password.
		assertFalse(token[0].equals("false") || token[0].equals(login.getAccessToken()));
	}

	@Test
	public void feedbackChecksTextAndPhoneThenSendsAndCloses() {
		String tel = "13900060008";
		signIn(tel, "褚十");
		FeedBackActivity a = start(FeedBackActivity.class);
		assertEquals(tel, text(a, R.id.etPhone));
		click(a, R.id.btn_title_right);
		assertEquals("请输入反馈内容", toast());
		type(a, R.id.etFeedBack, "希望增加夜间问诊");
		// Five digits fail the phone check.
		type(a, R.id.etPhone, "12345");
		click(a, R.id.btn_title_right);
		assertEquals("请输入正确的手机号", toast());
		type(a, R.id.etPhone, tel);
		click(a, R.id.btn_title_right);
		waitForToast("提交成功");
		assertTrue(a.isFinishing());
		assertEquals("希望增加夜间问诊", row("advice", "tel", tel, "content"));
	}

	@Test
	public void settingsOpenAlertsPasswordPagesClearCacheAndLogOut() {
		Login login = signIn("13900060009", "卫十一");
		SettingActivity a = start(SettingActivity.class);
		click(a, R.id.rlAlerts);
		AlertsActivity alerts = start(AlertsActivity.class, waitForStarted(AlertsActivity.class));
		org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf(app().getSystemService(android.app.AlarmManager.class));
		click(alerts, R.id.sbPushNotifications);
		settle();
		// The flag is keyed by login id plus "push". The default passed is the opposite of the
		// expected value, so a missing key fails the check.
		assertFalse(PreferenceUtils.getBoolean(app(), login.getId() + "push", true));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		click(alerts, R.id.sbPushNotifications);
		settle();
		assertTrue(PreferenceUtils.getBoolean(app(), login.getId() + "push", false));
		// Switching back on schedules exactly one alarm, and switching off left none.
		assertEquals(1, alarms.getScheduledAlarms().size());

		click(a, R.id.rlModifyPsw);
		waitForStarted(ModifyPswActivity.class);
		click(a, R.id.rlHelp);
		assertEquals("帮助", waitForStarted(WebActivity.class).getStringExtra("title"));
		click(a, R.id.rlStatement);
		assertEquals("用户协议", waitForStarted(WebActivity.class).getStringExtra("title"));
		click(a, R.id.rlClean);
		waitForToast("缓存已清除");
		click(a, R.id.tvLogout);
		waitForStarted(LoginActivity.class);
		assertTrue(a.isFinishing());
		// Logging out removes the stored login and returns to the login screen.
		assertNull(LoginManager.loadLogin(app()));
	}
}

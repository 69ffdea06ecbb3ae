/*
 * Follows the app from launch: splash routing with and without a stored login, sign-up with an SMS
 * code, password login, the forgot-password dialog and the registration countdown thread. Each
 * test drives activities through Robolectric and the AppTest helpers. It then checks what the
 * server recorded (SMS codes, user rows) and what login and password were stored on the device.
 */
package com.cn.xm.yunluhealth.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.xm.yunluhealth.AppTest;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.ui.widget.ForgetPasswordDialog;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

public class LaunchTest extends AppTest {

	/** Live countdown threads of registration screens. */
	static long countdowns() {
		// Counts live threads whose current stack has a frame of RegistActivity's nested
		// CountdownRunnable; a thread with several such frames is counted once. Callers compare
		// counts before and after, so threads left over by other tests don't matter.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().equals(RegistActivity.class.getName() + "$CountdownRunnable"))).count();
	}

	@Test
	public void splashLeadsToLoginWithoutStoredLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Moves the main looper's clock two seconds ahead, so the splash screen's delayed
		// navigation runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LoginActivity.class.getName(), waitForStarted(LoginActivity.class).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashLeadsToMainWithStoredLogin() {
		// With a stored login, the same splash routing goes to the main screen instead of login.
		signIn("13900000001", "张三");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = start(MainActivity.class, waitForStarted(MainActivity.class));
		assertTrue(splash.isFinishing());
		assertTrue(texts(main.findViewById(R.id.rlHomepage).getRootView()).containsAll(Arrays.asList("首页", "在线问诊", "个人中心")));
	}

	@Test
	public void registerWithSmsCodeLandsOnBasicInformation() {
		String phone = "13900000021";
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_registBT);
		RegistActivity reg = start(RegistActivity.class, waitForStarted(RegistActivity.class));
		// A ten-digit number fails the local format check, so no code ever reaches the server.
		type(reg, R.id.etPhone, "2390000002");
		click(reg, R.id.tvVerificationRepeat);
		assertEquals("手机号格式不正确", toast());
		assertNull(server.lastSmsCode("2390000002"));
		type(reg, R.id.etPhone, "13800138000"); // registered already: refused, the button is ready again
		click(reg, R.id.tvVerificationRepeat);
		waitForToast("该手机号已注册");
		assertEquals(app().getString(R.string.regist_get_verification), text(reg, R.id.tvVerificationRepeat));
		assertTrue(reg.findViewById(R.id.tvVerificationRepeat).isEnabled());

		type(reg, R.id.etPhone, phone);
		click(reg, R.id.tvVerificationRepeat);
		// The button is disabled right on the click, before the server answers.
		assertFalse(reg.findViewById(R.id.tvVerificationRepeat).isEnabled());
		waitForToast("验证码已发送到您的手机上");
		// A label between 50 and 59 seconds shows that the countdown has begun and has not yet run
		// long.
		waitFor(() -> text(reg, R.id.tvVerificationRepeat).matches("5\\d秒后重新获取"));
		String code = server.lastSmsCode(phone);

		click(reg, R.id.ivAgree);
		type(reg, R.id.etPsw, "abc123");
		type(reg, R.id.etPswRepeat, "abc124");
		type(reg, R.id.etVerification, code);
		click(reg, R.id.btnRegist);
		// The repeat mismatch is caught locally, so the toast can be read at once without waiting.
		assertEquals("两次输入的密码不一致", toast());

		type(reg, R.id.etPswRepeat, "abc123");
		// Picks a code certain to differ from the sent one: if the server sent 000000, 111111 is
		// typed instead.
		type(reg, R.id.etVerification, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.btnRegist);
		waitForToast("验证码错误");
		// A refused code must leave no login stored.
		assertNull(LoginManager.loadLogin(app()));

		type(reg, R.id.etVerification, code);
		click(reg, R.id.btnRegist);
		Intent next = waitForStarted(BasicInformationActivity.class);
		// 1141 is the type extra that the basic information screen gets after registering.
		assertEquals(1141, next.getIntExtra("type", 0));
		assertTrue(reg.isFinishing());
		// A successful sign-up closes the login screen under it as well.
		assertTrue(login.isFinishing());
		assertEquals(phone, LoginManager.loadLogin(app()).getTel());
		assertEquals("abc123", PreferenceUtils.getString("psw", app()));
		assertTrue(server.table("users").toString().contains("\"tel\":\"" + phone + "\""));
	}

	@Test
	public void loginOpensMainOrBasicInformation() {
		LoginActivity login = start(LoginActivity.class);
		// The empty-phone check runs before any request is made.
		click(login, R.id.login_loginBT);
		assertEquals("请输入手机号", toast());
		type(login, R.id.login_telET, "13800138000");
		type(login, R.id.login_pswET, "wrong");
		click(login, R.id.login_loginBT);
		waitForToast("密码错误");
		assertNull(LoginManager.loadLogin(app()));

		type(login, R.id.login_pswET, "123456");
		click(login, R.id.login_loginBT);
		waitForStarted(MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("张三", LoginManager.loadLogin(app()).getName());
		assertEquals("13800138000", PreferenceUtils.getString("phone", app()));

		// An account made with no name goes, after login, to the basic information screen rather
		// than the main one. The stored login is cleared, so the second login screen starts logged
		// out.
		signIn("13900000022", null);
		LoginManager.clearLogin(app());
		LoginActivity second = start(LoginActivity.class);
		type(second, R.id.login_telET, "13900000022");
		type(second, R.id.login_pswET, "secret1");
		click(second, R.id.login_loginBT);
		waitForStarted(BasicInformationActivity.class);
		assertEquals("13900000022", LoginManager.loadLogin(app()).getTel());
	}

	@Test
	public void forgotPasswordOpensDialog() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_forgetPsw);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ForgetPasswordDialog);
		assertTrue(dialog.isShowing());
		// its message reads light on the dark dialog
		TextView message = (TextView) ((ViewGroup) dialog.findViewById(R.id.btnClose).getParent()).getChildAt(0);
		// A luminance above 0.5 means a light text colour.
		assertTrue(Color.luminance(message.getCurrentTextColor()) > 0.5f);
	}

	@Test
	public void closedRegistrationScreenStopsItsCountdown() {
		long before = countdowns();
		// setup creates the screen, which starts exactly one countdown thread.
		ActivityController<RegistActivity> reg = Robolectric.buildActivity(RegistActivity.class).setup();
		assertEquals(before + 1, countdowns());
		reg.pause().stop().destroy();
		// The thread ends on its own after destroy, so the count is polled until it drops back.
		waitFor(() -> countdowns() == before);
	}
}

/*
 * Handles the reply to a verification-code request from RegistActivity. The activity has already
 * disabled the button and started the 60-second countdown before the request. On success the
 * countdown keeps running. A network failure or a status other than "1" stops it and re-enables
 * the button at once so the user can retry.
 */
package com.cn.xm.yunluhealth.ui.launch;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

//获取验证码回调
class VerificationCodeCallback extends AjaxCallBack<String> {
	final RegistActivity registActivity;

	VerificationCodeCallback(RegistActivity registActivity) {
		this.registActivity = registActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToast(registActivity.activity, ""+ strMsg);
		// 重设标志变量，使线程继续重新倒计时
		registActivity.countdownFinished = true;
		// Setting countdownFinished stops the worker thread's decrements; restoring the label and
		// re-enabling the button do here what CountdownHandler would do at zero.
		registActivity.verificationRepeatTextView.setText(R.string.regist_get_verification);
		registActivity.verificationRepeatTextView.setEnabled(true);

	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		EntityWrapper entityWrapper = new Gson().fromJson(t, EntityWrapper.class);

		// Status "1" means the code was sent; the countdown continues and only the server message
		// is shown.
		if (entityWrapper.getStatus().equals("1")) {
			/* 验证码已发送到您的手机上 */
			CommonUtils.showToast(registActivity.activity, entityWrapper.getMsg());
		} else {
			/* 验证码发送失败 */
			CommonUtils.showToast(registActivity.activity, ""+entityWrapper.getMsg());
			// 重设标志变量，使线程继续重新倒计时
			registActivity.countdownFinished = true;
			// Ends the countdown early, as on network failure, so the user can request another
			// code.
			registActivity.verificationRepeatTextView.setText(R.string.regist_get_verification);
			registActivity.verificationRepeatTextView.setEnabled(true);
		}
	}
}

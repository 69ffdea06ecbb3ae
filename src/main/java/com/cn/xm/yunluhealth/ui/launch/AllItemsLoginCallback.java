/*
 * Finishes a first-time login. LoginCallback stores the parsed Login on the activity and asks for
 * the advert list here only when no "advert" preference exists yet. On success this caches the
 * whole advert response, saves phone and password, persists the login, then opens the
 * basic-information, doctor or main screen. It reads telNumber, password, login and doctorId
 * directly from LoginActivity's fields, so those must be set before the request is sent.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.content.Intent;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

//获取所有数据的回调函数
class AllItemsLoginCallback extends AjaxCallBack<String> {

	/**
	 * Supplies the Context, the progress dialog and the login state that LoginCallback filled in.
	 */
	final LoginActivity loginActivity;

	AllItemsLoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A network failure only reports an error and closes the dialog; nothing is saved, so the
		// user stays on the login screen and can retry.
		super.onFailure(t, errorNo, strMsg);
		CommonUtils.showToastRes(loginActivity.activity, R.string.network_error);
		loginActivity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);

		// The dialog is closed before parsing, so it disappears whatever status the server
		// returns.
		loginActivity.progressDialog.dismiss();
		AllItemsWrapper allItemsWrapper = new Gson().fromJson(t, AllItemsWrapper.class);
		// Only status "1" counts as success; any other value shows the server message and leaves
		// the login unsaved.
		if(allItemsWrapper.getStatus().equals("1")){
			//保存最新的广告内容
			PreferenceUtils.saveString("advert", new Gson().toJson(allItemsWrapper), loginActivity.activity);
			//保存账号和密码
			PreferenceUtils.saveString("phone", loginActivity.telNumber, loginActivity);
			PreferenceUtils.saveString("psw", loginActivity.password, loginActivity);
			
			// Because the advert JSON is now cached, the next login finds the preference non-blank
			// and LoginCallback skips this request entirely.
			LoginManager.saveLogin(loginActivity.activity,loginActivity.login);

			// Profile completeness decides first: a blank name or age sends the user to complete
			// the profile, with doctorId carried along, before any doctor or main screen.
			if (CommonUtils.isBlank(loginActivity.login.getName()) || CommonUtils.isBlank(loginActivity.login.getOld())) { //若登录返回数据中无姓名或者年龄，则进入完善基本资料界面
				Intent intent = new Intent(loginActivity.activity, BasicInformationActivity.class);
				intent.putExtra("type", 1141);
				intent.putExtra("doctorid", loginActivity.doctorId);
				loginActivity.activity.startActivity(intent);
				loginActivity.activity.finish();
			} else {
				// With a complete profile, a non-blank doctorId opens that doctor's page and
				// otherwise the main screen opens; every branch finishes the login screen so Back
				// does not return to it.
				if (CommonUtils.isBlank(loginActivity.doctorId)) {
					Intent intent = new Intent(loginActivity.activity, MainActivity.class);
					loginActivity.activity.startActivity(intent);
					loginActivity.activity.finish();
				}else{
					Intent intent =new Intent( loginActivity.activity,DoctorActivity.class);
					intent.putExtra("doctorid", loginActivity.doctorId);
					loginActivity.activity.startActivity(intent);
					loginActivity.activity.finish();
				}
			}
		}else{
			CommonUtils.showToast(loginActivity.activity, allItemsWrapper.getMsg());
		}

	}
}

/*
 * Handles the login response. On status "1" it stores the returned Login on the activity. If no
 * advert list is cached, it requests one with the access token and leaves the rest to
 * AllItemsLoginCallback, keeping the progress dialog open. Otherwise it saves credentials and
 * login at once and routes by profile completeness and doctorId, as AllItemsLoginCallback does.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.content.Intent;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

//登录回调
class LoginCallback extends AjaxCallBack<String> {
	final LoginActivity loginActivity;

	LoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		// On failure the dialog is closed before the error toast, so the form is usable again.
		loginActivity.progressDialog.dismiss();
		CommonUtils.showToastRes(loginActivity.activity, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		LoginWrapper loginWrapper = new Gson().fromJson(t, LoginWrapper.class);

		if (loginWrapper.getStatus().equals("1")) {
			// The cached advert string acts as a first-run marker: when it is blank, login
			// completes only after the advert request returns.
			String strAdvert = PreferenceUtils.getString("advert", loginActivity.activity);
			// Assigned before branching because AllItemsLoginCallback reads it from the activity
			// later.
			loginActivity.login = loginWrapper.getData();
			if (CommonUtils.isBlank(strAdvert)) { //是否是第一次访问网络
				
				// The dialog stays open across this chained request; AllItemsLoginCallback
				// dismisses it.
				YunluApi.getAdvertList(loginActivity.allItemsLoginCallback, loginActivity.login.getAccessToken());
			} else {
				loginActivity.progressDialog.dismiss();
				//保存账号和密码
				PreferenceUtils.saveString("phone", loginActivity.telNumber, loginActivity);
				PreferenceUtils.saveString("psw", loginActivity.password, loginActivity);
				LoginManager.saveLogin(loginActivity.activity, loginWrapper.getData());
				
				// A blank name or age leads to profile completion first; otherwise a non-blank
				// doctorId picks the doctor page over the main screen.
				if (CommonUtils.isBlank(loginActivity.login.getName()) || CommonUtils.isBlank(loginActivity.login.getOld())) { //若登录返回数据中无姓名或者年龄，则进入完善基本资料界面
					Intent intent = new Intent(loginActivity.activity,BasicInformationActivity.class);
					intent.putExtra("type", 1141);
					intent.putExtra("doctorid", loginActivity.doctorId);
					loginActivity.activity.startActivity(intent);
					loginActivity.activity.finish();
					
				} else {
					if (CommonUtils.isBlank(loginActivity.doctorId)) {
						Intent intent = new Intent(
								loginActivity.activity,
								MainActivity.class);
						loginActivity.activity.startActivity(intent);
						loginActivity.activity.finish();
					}else{
						Intent intent = new Intent(
								loginActivity.activity,
								DoctorActivity.class);
						intent.putExtra("doctorid", loginActivity.doctorId);
						loginActivity.activity.startActivity(intent);
						loginActivity.activity.finish();
					}
				}
			}
		} else {
			loginActivity.progressDialog.dismiss();
			// Concatenation turns a null message into the text "null" rather than passing a null
			// reference to the toast.
			CommonUtils.showToast(loginActivity.activity, ""+loginWrapper.getMsg());
		}
	}
}

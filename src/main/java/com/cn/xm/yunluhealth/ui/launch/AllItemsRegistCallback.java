/*
 * Completes a registration when RegistCallback found no cached advert list and requested one. On
 * success it caches the advert response, saves phone and password and persists the login. It then
 * posts a map keyed "registSuccess" on the EventBus so a subscribed LoginActivity finishes itself,
 * opens the basic-information screen and finishes registration. Unlike the login flow, this path
 * does not check name or age; a successful registration goes straight to basic information.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.content.Intent;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

//获取所有数据的回调函数
class AllItemsRegistCallback extends AjaxCallBack<String> {

	final RegistActivity registActivity;

	AllItemsRegistCallback(RegistActivity registActivity) {
		this.registActivity = registActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Failure only notifies the user and closes the dialog; nothing is stored.
		CommonUtils.showToastRes(registActivity.activity, R.string.network_error);
		registActivity.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);

		registActivity.progressDialog.dismiss();
		AllItemsWrapper allItemsWrapper = new Gson().fromJson(t, AllItemsWrapper.class);
		// Only status "1" is success; other values show the server message and keep the user on
		// the registration form.
		if(allItemsWrapper.getStatus().equals("1")){
			//保存最新的广告内容
			PreferenceUtils.saveString("advert", new Gson().toJson(allItemsWrapper), registActivity.activity);
			//保存账号和密码
			PreferenceUtils.saveString("phone", registActivity.phone, registActivity.activity);
			PreferenceUtils.saveString("psw", registActivity.password, registActivity.activity);
			
			LoginManager.saveLogin(registActivity.activity,registActivity.login);

			/* 调用 EventBus 发送事件通知 LoginActivity 注册成功 */
			// 封装内容
			Map<String, Object> map = new HashMap<String, Object>();
			// LoginActivity checks only for the presence of this key, so the value it maps to
			// plays no part.
			map.put("registSuccess", "");
			// 发送事件
			EventBus.getDefault().post(map);
			
			/* 进入基本资料界面 */
			Intent intent = new Intent(registActivity.activity,BasicInformationActivity.class);
			intent.putExtra("type", 1141);
			intent.putExtra("doctorid", registActivity.doctorId);
			registActivity.activity.startActivity(intent);
			// With the event and this finish, neither the login nor the registration screen
			// remains behind basic information.
			registActivity.activity.finish();
			
		}else{
			CommonUtils.showToast(registActivity.activity, allItemsWrapper.getMsg());
		}

	}
}

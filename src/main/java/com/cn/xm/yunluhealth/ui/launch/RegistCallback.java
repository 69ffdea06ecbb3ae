/*
 * Handles the registration response. On status "1" with no cached advert list, it requests that
 * list with the new access token and leaves completion to AllItemsRegistCallback. With a list
 * cached, it completes at once: it saves credentials and login, posts the registSuccess event so
 * LoginActivity finishes, and opens basic information. Other statuses close the dialog and show
 * the server message.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.content.Intent;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.BasicInformationActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

//注册回调
class RegistCallback extends AjaxCallBack<String> {
	final RegistActivity registActivity;

	RegistCallback(RegistActivity registActivity) {
		this.registActivity = registActivity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		// Shows the framework's failure text and closes the dialog so the form can be submitted
		// again.
		CommonUtils.showToast(registActivity.activity, "strMsg" + strMsg);
		registActivity.progressDialog.dismiss();

	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);

		LoginWrapper loginWrapper = new Gson().fromJson(t, LoginWrapper.class);
		// Assigned for every parsed response before the status check; AllItemsRegistCallback later
		// reads the access token and login from the activity.
		registActivity.login = loginWrapper.getData();
		if (loginWrapper.getStatus().equals("1")) {
			String strAdvert = PreferenceUtils.getString("advert", registActivity.activity);
			// A blank advert preference marks the first network session, so the advert list is
			// fetched before registration completes.
			if (CommonUtils.isBlank(strAdvert)) { //是否是第一次访问网络
				
				// The dialog stays open; AllItemsRegistCallback dismisses it.
				YunluApi.getAdvertList(registActivity.allItemsRegistCallback, registActivity.login.getAccessToken());
			}else {
				registActivity.progressDialog.dismiss();
				//保存账号和密码
				PreferenceUtils.saveString("phone", registActivity.phone, registActivity.activity);
				PreferenceUtils.saveString("psw", registActivity.password, registActivity.activity);
				LoginManager.saveLogin(registActivity.activity,
						registActivity.login);

				/* 调用 EventBus 发送事件通知 LoginActivity 注册成功 */
				// 封装内容
				Map<String, Object> map = new HashMap<String, Object>();
				// LoginActivity finishes on this key, so Back from basic information does not
				// reach login.
				map.put("registSuccess", "");
				// 发送事件
				EventBus.getDefault().post(map);
				
				/* 进入基本资料界面 */
				Intent intent = new Intent(registActivity.activity,BasicInformationActivity.class);
				intent.putExtra("type", 1141);
				intent.putExtra("doctorid", registActivity.doctorId);
				registActivity.activity.startActivity(intent);
				registActivity.activity.finish();
			}
		} else {
			registActivity.progressDialog.dismiss();
			CommonUtils.showToast(registActivity.activity, ""+loginWrapper.getMsg());
		}

	}
}

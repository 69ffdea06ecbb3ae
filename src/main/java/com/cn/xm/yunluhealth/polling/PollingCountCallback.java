/*
 * Handles the polled prompt count. Status "1" saves the server time as the next lastPollCount and
 * alerts if srorder is non-zero while the app is in the background. It then posts the data under
 * "pollingCount" for the UI. Status "4" asks the user to log in again, and failures are ignored.
 */
package com.cn.xm.yunluhealth.polling;

import android.util.Log;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.PollingCountWarpper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class PollingCountCallback extends AjaxCallBack<String> {
	final ChatService service;
	PollingCountCallback(ChatService service) {
		this.service = service;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Log.e("Polling_lastTimeCount", t);
		PollingCountWarpper wrapper = new Gson().fromJson(t, PollingCountWarpper.class);
		if (wrapper.getStatus().equals("1")) {
			
			// Same key that PollingHandler reads back as lastPollCount.
			PreferenceUtils.saveString(service.userId+"Polling_lastTimeCount",wrapper.getData().getServicetime(), service.context);
		
			//有新提示且应用在后台时发出通知
			if (!wrapper.getData().getSrorder().equals("0")) {
				if(CommonUtils.isAppInBackground(service.context)){
					service.showNotification("你有未读新消息");
				}
			} 

			// Posted even when srorder is "0", so the UI refreshes on every successful poll.
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("pollingCount", wrapper.getData());
			//刷新界面
			EventBus.getDefault().post(map);
			
		}else if (wrapper.getStatus().equals("4")) {
			  // The dialog is shown from the service context; its OK button leads to LoginActivity
			  // through LoginRedirectListener.
			  CommonUtils.showConfirmDialog(service.context, "温馨提示：", "登录时间过长，请重新登录！", service.getResources().getString(R.string.ok),new LoginRedirectListener(this));
		}

	}
	

}

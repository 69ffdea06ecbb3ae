/*
 * Shows the clean_finish toast for any message it receives, ignoring the message's content, on the
 * thread whose looper it was created with.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Handler;
import android.os.Message;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

class SettingCleanHandler extends Handler {
	final SettingActivity activity;
	SettingCleanHandler(SettingActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		CommonUtils.showToastRes(activity.context, R.string.clean_finish);
	}
	
}

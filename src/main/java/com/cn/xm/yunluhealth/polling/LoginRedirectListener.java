/*
 * Dialog button listener that sends the user to LoginActivity when PollingCountCallback sees the
 * server report an expired login.
 */
package com.cn.xm.yunluhealth.polling;

import android.content.DialogInterface;
import android.content.Intent;

import com.cn.xm.yunluhealth.ui.launch.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
	final PollingCountCallback parent;
	
	LoginRedirectListener(PollingCountCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The service, not an activity, is the launch context here.
		Intent intent = new Intent(parent.service.context, LoginActivity.class);
		//从Service启动Activity需要新任务栈
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		parent.service.startActivity(intent);
	}
	
}

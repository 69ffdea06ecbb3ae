/*
 * Turns message push on or off for the logged-in user when the alerts switch changes: the choice
 * is saved per user and the chat polling service is started or stopped to match.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.polling.ChatService;
import com.cn.xm.yunluhealth.polling.PollingAlarm;
import com.cn.xm.yunluhealth.ui.widget.MySwitchButton;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

class PushSwitchListener implements MySwitchButton.OnSwitchChangedListener {

	final AlertsActivity alertsActivity;
	
	PushSwitchListener(AlertsActivity alertsActivity){
		this.alertsActivity = alertsActivity;
	}
	
	@Override
	public void onSwitchChanged(boolean state) {
		PreferenceUtils.saveBoolean(alertsActivity.context, 
				LoginManager.loadLogin(alertsActivity.context).getId() + "push", state);
		if(!state) {
			PollingAlarm.stopPolling(alertsActivity.context, ChatService.class, "com.cn.xm.yunluhealth.polling");
		} else {
			// Polling of ChatService starts with an interval argument of 5 and the same action
			// string used to stop it.
			PollingAlarm.startPolling(alertsActivity.context, 5,ChatService.class,"com.cn.xm.yunluhealth.polling");	
		}
	}
}

/*
 * Shows the alert settings screen with a push-notification switch and a doctor-reply switch. The
 * push switch starts from a per-user boolean preference, true when none is stored, and each switch
 * gets its own change listener holding this activity.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.os.Bundle;
import android.view.View;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.MySwitchButton;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.PreferenceUtils;

public class AlertsActivity extends BaseActivity {
	private boolean pushEnabled;
	private View rl;
	private MySwitchButton sbPush;
	private MySwitchButton sbReply; // 医生回复提醒开关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alerts_activity);
		setCenterTitleResourceAndClear(R.string.alerts);
		setLeftBackIcon(R.drawable.regist_back);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rl = findViewById(R.id.rl);
		// The key is the stored login's id followed by "push", so an id of 42 reads "42push"; each
		// account keeps its own setting.
		pushEnabled = PreferenceUtils.getBoolean(context,
				LoginManager.loadLogin(context).getId() + "push", true);
		sbReply = (MySwitchButton) findViewById(R.id.sbDoctorReplyRemind);
		sbPush = (MySwitchButton) findViewById(R.id.sbPushNotifications);
		sbPush.setOpen(pushEnabled);
		sbPush.setOnChangeListener(new PushSwitchListener(this));
		sbReply.setOnChangeListener(new AlertsSwitchListener(this));
	}
}

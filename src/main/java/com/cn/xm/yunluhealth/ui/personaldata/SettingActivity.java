/*
 * Settings menu that sends each tapped row to its screen: alerts, password change, two web pages,
 * cache clearing, or logout. Web pages open in WebActivity with a URL and title passed as extras.
 * Cache clearing runs SettingClearCacheTask on a new thread, with a SettingCleanHandler built for
 * this activity held as a field. Logout clears the stored login, announces it on the event bus,
 * opens the login screen and closes this one.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.WebActivity;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.util.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的设置页面
 * 
 *
 */
public class SettingActivity extends BaseActivity implements OnClickListener{
	// 控件items
	private RelativeLayout alertsItem, modifyPswItem, helpItem, statementItem, customerServiceItem, markItem, cleanItem;
	
	/**
	 * Logout row; the only TextView among the clickable items.
	 */
	private TextView logoutView;
	private Intent intent; //意图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity); //设置界面布局
		setCenterTitleResourceAndClear(R.string.setting_help); //设置标题内容
		setLeftBackIcon(R.drawable.regist_back);  //设置返回按钮
		initViews(); //找到控件
	}
	
	/**
	 * 找到控件
	 */
	private void initViews() {
		alertsItem = (RelativeLayout) findViewById(R.id.rlAlerts);
		modifyPswItem = (RelativeLayout) findViewById(R.id.rlModifyPsw);
		helpItem = (RelativeLayout) findViewById(R.id.rlHelp);
		statementItem = (RelativeLayout) findViewById(R.id.rlStatement);
		customerServiceItem = (RelativeLayout) findViewById(R.id.rlCustomerService);
		markItem = (RelativeLayout) findViewById(R.id.rlMark);
		cleanItem = (RelativeLayout) findViewById(R.id.rlClean);
		logoutView = (TextView) findViewById(R.id.tvLogout);
		
		alertsItem.setOnClickListener(this);
		modifyPswItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		statementItem.setOnClickListener(this);
		customerServiceItem.setOnClickListener(this);
		markItem.setOnClickListener(this);
		cleanItem.setOnClickListener(this);
		logoutView.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlAlerts: //消息提醒点击
			intent  = new Intent(activity, AlertsActivity.class); //跳转到推送消息页面
			activity.startActivity(intent);
			break;
		case R.id.rlModifyPsw: //修改密码点击
			intent = new Intent(activity, ModifyPswActivity.class); //跳转到修改密码页面
			activity.startActivity(intent);
		break;
		case R.id.rlHelp: //帮助点击
			intent = new Intent(activity, WebActivity.class); //跳转到web页面
			// The help and agreement rows differ only in the URL and the title shown by
			// WebActivity.
			intent.putExtra("url", "http://api.health-app.example/Uploads/app/help.html"); //设置地址url
			intent.putExtra("title", "帮助");
			activity.startActivity(intent);
		break;
		case R.id.rlStatement: 
			intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", "http://api.health-app.example/Uploads/app/shenming.html");
			intent.putExtra("title", "用户协议");
			activity.startActivity(intent);
		break;
		case R.id.rlClean: //清除缓存点击
			clearCache();
		break;
		case R.id.tvLogout: //退出
			// The stored login is cleared first, then a map keyed "logout" with an empty value is
			// posted so bus subscribers can react before the login screen opens.
			LoginManager.clearLogin(context); //清空登陆用户数据
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("logout", "");
			EventBus.getDefault().post(map); 
			startActivity(new Intent(activity, LoginActivity.class)); //界面跳转到登录界面
			// Finishing removes the settings screen, so going back from the login screen does not
			// return here.
			finish();
		break;

		default:
			break;
		}

	}
	
	/**
	 * 清除缓存
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SettingCleanHandler(this);
	
	/**
	 * 清除缓存
	 */
	private void clearCache() {
		// The cache work runs on a new thread, not on the main thread that handles the click.
		new Thread(new SettingClearCacheTask(this)).start();
	}

}

/*
 * Login screen: it validates phone and password, sends them with the current location to the login
 * API and passes the response to LoginCallback, which may chain to AllItemsLoginCallback. Those
 * callbacks read and write this activity's package-visible fields (telNumber, password, login,
 * doctorId, progressDialog), which together form the shared state of the flow. The activity also
 * subscribes to EventBus and finishes when registration reports success. It forwards an optional
 * doctorid extra to registration and to the screen opened after login.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.LocationEntity;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.widget.ForgetPasswordDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;
import com.cn.xm.yunluhealth.util.YunluApi;

import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Refers to this activity; the callbacks use it as their Context.
	 */
	Activity activity;
	private EditText telEditText;
	String telNumber;
	private EditText pswEditText;
	String password;
	private TextView forgetPswTextView;
	private Button loginButton;
	private Button registButton;
	private LocationEntity location;
	/**
	 * Created for each login attempt and dismissed by whichever callback ends the request chain.
	 */
	Dialog progressDialog;
	/**
	 * Optional doctorid extra from the launching intent; the callbacks open the doctor screen only
	 * when it is not blank.
	 */
	String doctorId;
	/**
	 * Set by LoginCallback from the response and read again by AllItemsLoginCallback.
	 */
	Login login;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		activity = this;
		initViews();
		doctorId = getIntent().getStringExtra("doctorid");
		// Subscribing here lets a later registration success close this screen; onDestroy
		// unregisters so the finished activity stops receiving events.
		EventBus.getDefault().register(this);
		
		// Looked up once here and again at submit time if still null, because the login request
		// needs longitude and latitude.
		location = LoginManager.getCurrentLocation(activity);
	}

	/* 初始化界面 */
	private void initViews() {
		telEditText = (EditText) findViewById(R.id.login_telET);
		pswEditText = (EditText) findViewById(R.id.login_pswET);
		forgetPswTextView = (TextView) findViewById(R.id.login_forgetPsw);
		loginButton = (Button) findViewById(R.id.login_loginBT);
		registButton = (Button) findViewById(R.id.login_registBT);
		
		/* 设置监听器 */
		forgetPswTextView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_loginBT:
			/* 登陆 */

			if (NetworkUtils.isNetworkAvailable(activity)) {
				// Fields are read only when the network is available; otherwise the click does
				// nothing.
				telNumber = telEditText.getText().toString();
				password = pswEditText.getText().toString();
				// Checks run in order (empty phone, invalid phone format, empty password); the
				// first one that fails shows its message and no request is sent.
				if (CommonUtils.isBlank(telNumber)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.login_input_tel));
				} else if (!PhoneValidator.isValidPhone(telNumber)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.error_phone));
				} else if (CommonUtils.isBlank(password)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.login_input_psw));
				} else {
					if(location==null){
						location = LoginManager.getCurrentLocation(activity);
					}
					progressDialog = CommonUtils.showMessageDialog(activity, "");
					progressDialog.show();
					// Coordinates are sent as text built by string concatenation; LoginCallback
					// handles the response.
					YunluApi.loginUser(telNumber, password,
							location.getLongitude() + "",
							location.getLatitude() + "", loginCallback);
					Log.e("",
							location.getLongitude() + "," + location.getLatitude());
				}
			}
			break;

		case R.id.login_forgetPsw:
			/* 忘记密码 */
			ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog(activity);
			forgetPasswordDialog.show();
			break;

		case R.id.login_registBT:
			/* 注册 */
			Intent intent = new Intent(activity,RegistActivity.class);
			intent.putExtra("doctorid", doctorId);
			startActivity(intent);
			break;

		default:
			break;

		}
	}

	/**
	 * Field initializers run before onCreate, so both callbacks exist before any click and each
	 * holds this activity.
	 */
	AjaxCallBack<String> loginCallback = new LoginCallback(this);
	/* 获取所有数据的回调函数 */
	AjaxCallBack<String> allItemsLoginCallback = new AllItemsLoginCallback(this);
	
	/*注册接收注册成功事件*/
	public void onEventMainThread(Map<String, Object> map) {
		if (map.containsKey("registSuccess")) {
			activity.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

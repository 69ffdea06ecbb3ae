/*
 * Registration screen: the user requests an SMS verification code, which locks the request button
 * for 60 seconds. The user then submits phone, password twice, code and location once the
 * agreement icon is selected. A thread started in onCreate ticks once a second and decrements
 * countdown only while countdownFinished is false. CountdownHandler shows each tick and sets the
 * flag at zero; VerificationCodeCallback sets it if the code request fails. Submission goes to
 * RegistCallback, which may chain to AllItemsRegistCallback; both read phone, password, login and
 * doctorId from this activity's fields.
 */
package com.cn.xm.yunluhealth.ui.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.WebActivity;
import com.cn.xm.yunluhealth.entity.LocationEntity;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;
import com.cn.xm.yunluhealth.util.YunluApi;

import net.tsz.afinal.http.AjaxCallBack;

public class RegistActivity extends Activity implements View.OnClickListener {
	Activity activity;

	private ImageView backImageView;
	private ImageView agreeImageView;
	private EditText phoneEditText;
	private EditText pswEditText;
	private EditText pswRepeatEditText;
	private EditText verificationEditText;
	/**
	 * Package-visible because CountdownHandler and VerificationCodeCallback change its text and
	 * enabled state.
	 */
	TextView verificationRepeatTextView;
	private Button registButton;
	
	String phone;
	String password;
	private LocationEntity location;
	Dialog progressDialog;
	/**
	 * Forwarded to the basic-information screen after registering.
	 */
	String doctorId; //医生编号
	private TextView agreeTextView;
	
	/**
	 * Set by RegistCallback from the registration response.
	 */
	Login login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		activity = this;
		initViews();
		doctorId = getIntent().getStringExtra("doctorid");
		
		// Looked up now and again at submit time if still null, since registration sends longitude
		// and latitude.
		location = LoginManager.getCurrentLocation(activity);
		
		//开始倒计时
		countdownThread = new Thread(new CountdownRunnable());
		// The thread lives as long as the activity, but countdownFinished starts true, so it idles
		// until a code is requested.
		countdownThread.start();
	}
		
	/* 初始化界面 */
	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.ivBack);
		agreeImageView = (ImageView) findViewById(R.id.ivAgree);
		phoneEditText = (EditText) findViewById(R.id.etPhone);
		pswEditText = (EditText) findViewById(R.id.etPsw);
		pswRepeatEditText = (EditText) findViewById(R.id.etPswRepeat);
		verificationEditText = (EditText) findViewById(R.id.etVerification);
		verificationRepeatTextView = (TextView) findViewById(R.id.tvVerificationRepeat);
		registButton = (Button) findViewById(R.id.btnRegist);
		agreeTextView = (TextView) findViewById(R.id.tvAgree);
		
		/* 设置监听器 */
		backImageView.setOnClickListener(this);
		agreeImageView.setOnClickListener(this);
		registButton.setOnClickListener(this);
		agreeTextView.setOnClickListener(this);
		verificationRepeatTextView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			/* 返回 */
			finish();
			break;
			
		case R.id.tvVerificationRepeat:
			/* 获取验证码 */
			if(NetworkUtils.isNetworkAvailable(activity)){
				if (CommonUtils.isBlank(phoneEditText.getText().toString())) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.regist_input_phone));
				} else if (!PhoneValidator
						.isValidPhone(phoneEditText.getText().toString())) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.error_phone));
				} else {
					// Resetting both values restarts the count at 60, so the first displayed value
					// is 59 within about a second; the button stays disabled until the handler
					// reaches 0 or the code request fails.
					countdown = 60;
					countdownFinished = false;
					verificationRepeatTextView.setEnabled(false);
					// VerificationCodeCallback receives the result and can end the countdown
					// early.
					YunluApi.getRegisterCode(phoneEditText.getText().toString(), "", new VerificationCodeCallback(this));
				}
			}
			
			break;
		case R.id.ivAgree:
			/* 是否已经阅读 */
			if(agreeImageView.isSelected()){
				agreeImageView.setSelected(false);
			}else{
				agreeImageView.setSelected(true);
			}
			break;
		case R.id.tvAgree:
			/* 阅读隐私声明 */
			Intent intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", "http://api.clinic.example/Uploads/app/shenming.html");
			intent.putExtra("title", getResources().getString(R.string.agreement_title));
			activity.startActivity(intent);
			break;

		case R.id.btnRegist:
			/* 注册 */
			if(NetworkUtils.isNetworkAvailable(activity)){
				
				phone = phoneEditText.getText().toString();
				password = pswEditText.getText().toString();
				String pswRepeat = pswRepeatEditText.getText().toString();
				String verification = verificationEditText.getText().toString();
				// Agreement is checked before any field, and the break skips all further
				// validation.
				if(!agreeImageView.isSelected()){
					CommonUtils.showToast(activity, "");
					break;
				}
				
				// Validation order: phone present, phone format, password, repeat, match, then
				// code; the first failure shows its message and no request is sent.
				if (CommonUtils.isBlank(phone)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.regist_input_phone));
				} else if (!PhoneValidator.isValidPhone(phone)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.error_phone));
				} else if (CommonUtils.isBlank(password)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.regist_input_psw_non));
				} else if (CommonUtils.isBlank(pswRepeat)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.regist_input_repsw_non));
				} else if (!password.equals(pswRepeat)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.regist_input_psw_disaffinity));
				} else if (CommonUtils.isBlank(verification)) {
					CommonUtils.showToast(activity,
							getResources().getString(R.string.code_null));
				} else {
					
					if(location==null){
						location = LoginManager.getCurrentLocation(activity);
					}
					progressDialog = CommonUtils.showMessageDialog(activity, "");
					progressDialog.show();
					
					// The progress dialog stays open until RegistCallback or
					// AllItemsRegistCallback dismisses it.
					YunluApi.registerUser(phone, password, verification, location.getLongitude() + "",
							location.getLatitude() + "", registCallback);
				}
			}
			
			break;

		default:
			break;

		}
	}

	/**
	 * Created as field initializers, before onCreate, each holding this activity.
	 */
	AjaxCallBack<String> registCallback = new RegistCallback(this);
	AjaxCallBack<String> allItemsRegistCallback = new AllItemsRegistCallback(this);
	
	
	/* 显示验证码倒计时 */
	private class CountdownRunnable implements Runnable{
		@Override
		public void run() {
			// Runs until interrupted; the 1000 ms sleep between checks makes each decrement about
			// one second.
			while(true){
				if(!countdownFinished){
					countdown--;
					// Views cannot be touched from this thread, so every tick is posted to the
					// handler as what = 1.
					Message msg = new Message();
					msg.what = 1;
					countdownHandler.sendMessage(msg);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt from onDestroy makes sleep throw, immediately or at the next
					// call, which ends the thread.
					return;
				}
			}
		}
	}
	
	//倒计时线程，页面销毁时中断
	private Thread countdownThread;
	//倒计时
	int countdown = 60;
	//判断倒计时是否结束
	boolean countdownFinished = true;
			
	//发送获取验证码按钮的显示信息
	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new CountdownHandler(this);

	/*页面销毁时停止计时*/
	@Override
	protected void onDestroy() {
		// Raising the flag first stops further ticks before the thread is interrupted.
		countdownFinished = true;
		countdownThread.interrupt();
		super.onDestroy();
	}

}

/*
 * Collects a quick doctor-visit booking (name, gender, age, phone, requirement) and pays a fixed
 * fee. cityId, province and the title come from preferences, and the phone is prefilled from the
 * saved login. Confirm checks the fields in order and stops at the first failure with a toast;
 * only a fully valid form reaches the token check in QuickSeeTokenCallback. The Alipay amount is
 * "20" (yuan) and the WeChat amount is "2000" (fen), the same fee. On a WeChat success the screen
 * opens ExaPaySucceedActivity with tag 4 and finishes.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.ui.examination.ExaPaySucceedActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

public class QuickSeeADoctorActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText etName;
	private EditText etPhone;
	private EditText requirementInput;
	private TextView confirmBuyButton;
	private ImageView alipayIcon;
	private ImageView wechatPayIcon;

	private View girlLayout;
	private View boyLayout;
	private ImageView girlIcon;
	private ImageView boyIcon;
	
	private EditText ageInput;
	
	String userId;
	String patientName;
	String patientPhone;
	String requirement;
	String patientAge;
	String gender;
	String doctorId;
	String cityId;
	String province;
	
	/**
	 * Sent as the "tag" extra to ExaPaySucceedActivity on success.
	 */
	int succeedTag = 4;
	int payType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.quick_see_a_doctor);
		setLeftBackIcon(R.drawable.regist_back);
		
		cityId = PreferenceUtils.getString("cityId", context);
		province = PreferenceUtils.getString("provi", context);
		setCenterTitle(PreferenceUtils.getString("title", context));
		EventBus.getDefault().register(this);
		
		initViews();
		// The phone is prefilled only when a login exists and has a phone number; loadLogin is
		// called up to three times here.
		if (LoginManager.loadLogin(context)!=null&&LoginManager.loadLogin(context).getTel()!=null) {
			etPhone.setText(LoginManager.loadLogin(context).getTel());
		}
		
		doctorId = getIntent().getStringExtra("doctorId");
		// A missing or blank doctorId becomes "0".
		if (CommonUtils.isBlank(doctorId)) {
			doctorId = "0";
		}
	}
	
	private void initViews(){
		
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		requirementInput = (EditText) findViewById(R.id.etEquirement);
		ageInput = (EditText) findViewById(R.id.etAge);
		
		confirmBuyButton = (TextView) findViewById(R.id.tvConfirmBuy);
		alipayIcon = (ImageView) findViewById(R.id.ivAlipay);
		// Alipay starts selected, so payType is 1 unless WeChat is tapped.
		alipayIcon.setSelected(true);
		wechatPayIcon = (ImageView) findViewById(R.id.ivWechatPay);
		
		boyLayout = findViewById(R.id.llBoy);
		girlLayout = findViewById(R.id.llGirl);
		girlIcon = (ImageView) findViewById(R.id.ivGirl);
		boyIcon = (ImageView) findViewById(R.id.ivBoy);
		
		boyLayout.setOnClickListener(this);
		girlLayout.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		wechatPayIcon.setOnClickListener(this);
		confirmBuyButton.setOnClickListener(this);

	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvConfirmBuy:
			if (NetworkUtils.isNetworkAvailable(activity)) {
				// A saved login is required here, since the result is dereferenced with no null
				// check.
				userId = LoginManager.loadLogin(context).getId();
				patientName = etName.getText().toString();
				patientPhone = etPhone.getText().toString();
				requirement = requirementInput.getText().toString();
				patientAge = ageInput.getText().toString();
				
				if (alipayIcon.isSelected()) {
                    payType = 1;
                } else {
                    payType = 2;
                }

				if (CommonUtils.isBlank(patientName)) {
					CommonUtils.showToastRes(context, R.string.name_hint);
				} else {
					
					// Neither gender starts selected, so the user must tap one before the age,
					// phone and requirement checks run.
					if (boyIcon.isSelected()){
						gender = "男";
					} else if (girlIcon.isSelected()){
						gender = "女";
					} else {
						CommonUtils.showToast(context, "请选择性别");
						// Leaves the whole switch, so no later check or token call happens.
						break;
					}
					
					if (CommonUtils.isBlank(patientAge)) {
						
						CommonUtils.showToast(context, "请填写年龄");
						
					} else if (!PhoneValidator.isValidPhone(patientPhone)) {
						CommonUtils.showToastRes(context, R.string.input_right_phone);

					} else if (CommonUtils.isBlank(requirement)) {
						CommonUtils.showToastRes(context, R.string.equirement_hint);
						break;
					} else {
						// Reached only when name, gender, age, phone and requirement all pass.
						LoginManager.ensureValidToken(context, new QuickSeeTokenCallback(this));
					}
					
				}
			}
			
			break;
		case R.id.llBoy:
			boyIcon.setSelected(true);
			girlIcon.setSelected(false);
			break;
		case R.id.llGirl:
			boyIcon.setSelected(false);
			girlIcon.setSelected(true);
			break;
		case R.id.ivAlipay:
			alipayIcon.setSelected(true);
			wechatPayIcon.setSelected(false);
			break;
		case R.id.ivWechatPay:
			
			alipayIcon.setSelected(false);
			wechatPayIcon.setSelected(true);
			break;
		}
	}
	
	AjaxCallBack<String> callback = new QuickSeeAjaxCallback(this);
	OrderMessageWrapper orderMessage;
	
	Dialog payDialog;
	
	final void payByAlipay(){
		// The fee is fixed, not taken from any doctor or order price.
		new AlipayTask(new QuickSeeAlipayCallback(this), activity, orderMessage.getData().getOrder_sn(),
                "20", orderMessage.getData().getSubject(), orderMessage.getData().getBody());
	};
	
	WxPayTask wxPay;
	
	final void payByWechat(){
		
		// "2000" fen equals the 20 yuan passed to Alipay.
		wxPay = new WxPayTask(context, "2000", orderMessage.getData().getOrder_sn(),
				orderMessage.getData().getSubject(), new QuickSeeWxPayCallback(this));
	}

	private int payResult;
	
	public void onEventMainThread(Map<String, Object> result){
		// payDialog is dismissed without a null check, so it must exist before a "wxpay" entry
		// arrives.
		if (result.containsKey("wxpay")) {
			payResult = (Integer) result.get("wxpay");
			payDialog.dismiss();
			
			switch (payResult) {
			// Only code 0 leaves this screen; -2 shows the cancel toast and every other code shows
			// the failure toast.
			case 0:
				
				Intent intent = new Intent(context, ExaPaySucceedActivity.class);
				intent.putExtra("tag", succeedTag);
				startActivity(intent);
				finish();
				break;
			case -1:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -2:
				CommonUtils.showToast(activity, "支付取消");
				break;
			case -3:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -4:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -5:
				CommonUtils.showToast(activity, "支付失败");
				break;
			default:
				CommonUtils.showToast(activity, "支付失败");
				break;
			}
		}
	}
}

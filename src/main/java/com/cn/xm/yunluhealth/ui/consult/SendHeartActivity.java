/*
 * Lets the user tip a doctor passed in the intent extra "doctor". The user picks one of four fixed
 * amounts and either Alipay or WeChat, then confirms; confirming runs
 * LoginManager.ensureValidToken with SendHeartPayListener. payWithAlipay and payWithWxPay build
 * payment tasks from orderMessage, which must be set before either runs. WeChat results arrive as
 * EventBus map events, and the subscription lasts from onCreate to onDestroy.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

/**
 * context and activity, used below, are not declared here and so come from BaseActivity.
 */
public class SendHeartActivity extends BaseActivity implements View.OnClickListener{
	/**医生头像*/
	private ImageView doctorIcon;
	/**医生名称*/
	private TextView doctorName;
	/**医生专业*/
	private TextView specialtyText;
	/**医生医院*/
	private TextView hospitalText;
	/**医生标签*/
	private TextView hintText;
	/**打赏1元*/
	private TextView priceOneText;
	/**打赏5元*/
	private TextView priceFiveText;
	/**打赏10元*/
	private TextView priceTenText;
	/**打赏20元*/
	private TextView priceTwentyText;
	/**支付宝图标*/
	private ImageView alipayIcon;
	/**微信图标*/
	private ImageView wechatIcon;
	/**总计*/
	private TextView totalText;
	/**确认购买*/
	TextView confirmButton;
	/**当前医生的信息*/
	Doctor doctor;
	/**图片参数*/
	private DisplayImageOptions imageOptions;
	/**支付方式：1 支付宝，2 微信*/
	int payMethod=1;
	/**打赏金额，0 表示未选择*/
	int amount=0;
	/**
	 * Dismissed when a WeChat result event arrives, so it must be set by then.
	 */
	Dialog payDialog;
	/**
	 * Holds the last code read from the "wxpay" event entry.
	 */
	private int payResultCode;
    /** 微信支付工具 */
    WxPayTask wxPayHelper;
    /** 订单消息*/
    protected OrderMessageWrapper orderMessage;
	/**支付响应*/
	AjaxCallBack<String> payCallback=new SendHeartRequestCallback(SendHeartActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_heart);
        setCenterTitleResourceAndClear(R.string.send_heart);
        setLeftBackIcon(R.drawable.regist_back);
        // Registering lets onEventMainThread receive the map events; unregistering in onDestroy
        // ends this.
        EventBus.getDefault().register(this);
        initViews();
        // This runs after initViews because it writes into the views found there.
        loadDoctorInfo();
	}
	@Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        
    }

	

    /**
     * 加载展示信息
     */
    private void loadDoctorInfo() {
        imageOptions = CommonUtils.userIconOptions();
        Intent intent = getIntent();
        // If the extra is missing, doctor stays null and the header views keep their layout
        // defaults.
        doctor =(Doctor)intent.getSerializableExtra("doctor");
        if(doctor!=null){
        	CommonUtils.setTextOrEmpty(doctorName, doctor.getName());
        	CommonUtils.setTextOrEmpty(specialtyText, doctor.getZhicheng());
        	CommonUtils.setTextOrEmpty(hintText, doctor.getGxsign());
        	CommonUtils.setTextOrEmpty(hospitalText, doctor.getHospitalname());
            ImageLoader.getInstance().displayImage(doctor.getPhoto(),
                    doctorIcon, imageOptions);
        }
    }

    /**
     * 初始化试图
     */
    private void initViews() {
        doctorIcon = (ImageView) findViewById(R.id.ivDoctorIcon);
        doctorName = (TextView)findViewById(R.id.tvName);
        specialtyText = (TextView) findViewById(R.id.tvSpecialty);
        hospitalText = (TextView) findViewById(R.id.tvHospital);
        hintText=(TextView)findViewById(R.id.tvHint);
        priceOneText=(TextView)findViewById(R.id.tvOne);
        priceFiveText=(TextView)findViewById(R.id.tvFive);
        priceTenText=(TextView)findViewById(R.id.tvTen);
        priceTwentyText=(TextView)findViewById(R.id.tvtwenty);
        totalText=(TextView)findViewById(R.id.tvTotal);
        confirmButton=(TextView)findViewById(R.id.tvConfirmBuy);
        alipayIcon=(ImageView)findViewById(R.id.ivAlipay);
        wechatIcon=(ImageView)findViewById(R.id.ivWechatPay);
        // 初始化选择状态
        alipayIcon.setSelected(true);
        //设置监听
        priceOneText.setOnClickListener(this);
        priceFiveText.setOnClickListener(this);
        priceTenText.setOnClickListener(this);
        priceTwentyText.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Each amount case selects one of four price views, copies its label into totalText and
		// sets amount. The value charged is the hard-coded amount, not the label, so the two must
		// match the layout.
		switch (v.getId()) {
		case R.id.tvConfirmBuy:
			confirmPay();
			break;
		case R.id.tvOne:
			priceOneText.setSelected(true);
			priceFiveText.setSelected(false);
			priceTenText.setSelected(false);
			priceTwentyText.setSelected(false);
			totalText.setText(priceOneText.getText().toString());
			amount=1;
			break;
		case R.id.tvFive:
			priceOneText.setSelected(false);
			priceFiveText.setSelected(true);
			priceTenText.setSelected(false);
			priceTwentyText.setSelected(false);
			totalText.setText(priceFiveText.getText().toString());
			amount=5;
			break;
		case R.id.tvTen:
			priceOneText.setSelected(false);
			priceFiveText.setSelected(false);
			priceTenText.setSelected(true);
			priceTwentyText.setSelected(false);
			totalText.setText(priceTenText.getText().toString());
			amount=10;
			break;
		case R.id.tvtwenty:
			priceOneText.setSelected(false);
			priceFiveText.setSelected(false);
			priceTenText.setSelected(false);
			priceTwentyText.setSelected(true);
			totalText.setText(priceTwentyText.getText().toString());
			amount=20;
			break;
		case R.id.ivAlipay:
			// Tapping the method that is already selected does nothing. The two icons stay
			// mutually exclusive, and payMethod follows them: 1 for Alipay, 2 for WeChat.
			if(!alipayIcon.isSelected()){
				alipayIcon.setSelected(true);
				wechatIcon.setSelected(false);
				payMethod=1;
			}
			break;
		case R.id.ivWechatPay:
		    if(!wechatIcon.isSelected()){
                alipayIcon.setSelected(false);
                wechatIcon.setSelected(true);
                payMethod=2;
            }
			break;
		default:
			break;
		}
	}

	/**
	 * 确认支付
	 */
	private void confirmPay() {
	    // amount stays 0 until a price is tapped, and in that case only a toast appears. When
	    // offline, the method returns without any message.
	    if(amount==0) {
	        //没有选择
	        CommonUtils.showToast(context, "请选择支付金额");
	        return;
	    }
	    if(!NetworkUtils.isNetworkAvailable(activity)) {
	        return;
	    }
	    LoginManager.ensureValidToken(context, new SendHeartPayListener(this));
    }
	/**
	 * 支付宝支付
	 */
	final void payWithAlipay() {
	        //支付宝支付
	        new AlipayTask(new SendHeartResultListener(this), activity, orderMessage.getData().getOrder_sn(),
	                String.valueOf(amount),
	                orderMessage.getData().getSubject(),
	                orderMessage.getData().getBody());
	        
	}
	/**
	 * 微信支付
	 */
	final void payWithWxPay() {
	        // WeChat gets the amount in fen while Alipay gets yuan. For example, a 5 tip is sent
	        // as "500" here and as "5" to AlipayTask. Both read orderMessage, which must hold
	        // data.
	        wxPayHelper = new WxPayTask(context, String.valueOf(amount * 100),
	                orderMessage.getData().getOrder_sn(), orderMessage.getData()
	                .getSubject(), new SendHeartWxPayListener(this));
	        
	}
	/**
	 * 微信支付结果回调
	 */
	public void onEventMainThread(Map<String, Object> map) {
	    //支付结果
	    if(map.containsKey("wxpay")) {
	        // 微信支付消息
	        payResultCode=(Integer)map.get("wxpay");
	        // The payment dialog closes before any result message is shown.
	        payDialog.dismiss();
	        // Case 0 is success and -2 is cancel. Every other code, including -1, -3, -4 and -5,
	        // gets the failure toast. Placing default before case -2 does not matter, because a
	        // switch jumps by label.
	        switch (payResultCode) {
            case 0:
                // 支付成功
                CommonUtils.showToastRes(activity,
                        R.string.send_heart_success);
                // Only success closes the screen; on failure or cancel the user stays here and can
                // pay again.
                finish();
                break;
                
            case -3:
              //发送失败
            case -5:
              //不支持
            case -4:
              //认证失败
            case -1:
              //一般错误
            default :
                CommonUtils.showToast(activity,
                        "支付失败");
                break;
            case -2:
                // 取消
                CommonUtils.showToast(activity,
                        "支付取消");
                break;
                
            }
	        
	    }
	    
	}

	
}

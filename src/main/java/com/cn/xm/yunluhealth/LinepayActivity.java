/*
 * Payment screen for a consultation with one doctor, passed in as the "doctor" intent extra. The
 * user picks Alipay (the default) or WeChat Pay; confirming checks the network and then runs a
 * token check through LoginManager with a PayConfirmCallback. payWithAlipay and payWithWechat both
 * need orderMessage already set. Payment results arrive as EventBus maps, handled on the main
 * thread in onEventMainThread, which is registered in onCreate and unregistered in onDestroy.
 */
package com.cn.xm.yunluhealth;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

import java.util.Map;

public class LinepayActivity extends BaseActivity implements View.OnClickListener {

	TextView confirmBuyButton;
	private ImageView alipayIcon, wechatIcon;
	private TextView totalPriceView;
	private int payResultCode;
	/**
	 * 1 means Alipay and 2 WeChat Pay; set from the selected icon just before the token check.
	 */
	int payType = 1;
	net.tsz.afinal.http.AjaxCallBack<String> payCallback = new OrderStatusCallback(LinepayActivity.this);
	OrderMessageWrapper orderMessage;
	Doctor doctor;
	Dialog payDialog;
	
	WxPayTask wechatPay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces BaseActivity's placeholder content; the custom title bar installed in
		// super.onCreate stays.
		setContentView(R.layout.activity_linepay);
		// The extra must be present, since its name is read right away; a blank name gives just
		// "医生" as the title.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		if (!CommonUtils.isBlank(doctor.getName())) {
			setCenterTitle(doctor.getName() + "医生");
		} else {
			setCenterTitle("医生");
		}
		setLeftBackIcon(R.drawable.regist_back);
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		alipayIcon = (ImageView) findViewById(R.id.ivAlipay);
		wechatIcon = (ImageView) findViewById(R.id.ivWechatPay);
		totalPriceView = (TextView) findViewById(R.id.tvTotal);
		confirmBuyButton = (TextView) findViewById(R.id.tvConfirmBuy);
		alipayIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		confirmBuyButton.setOnClickListener(this);
		alipayIcon.setSelected(true);
		// The price is shown as the raw string from Doctor, with no formatting.
		totalPriceView.setText(doctor.getPtPrice());
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(Map<String, Object> params) {
		// A "paied" key closes the screen and is checked before "wxpay"; a map with neither key is
		// ignored.
		if (params.containsKey("paied")) {
			activity.finish();
		} else if (params.containsKey("wxpay")) {
			// WeChat pay result code: 0 success, -2 cancelled, others failed
			payResultCode = (Integer) params.get("wxpay");
			// payDialog must be non-null here, since it is dismissed before the code is examined.
			payDialog.dismiss();
			// Only -2 shows a cancel toast and 0 shows nothing; every other code, for example -1
			// or 3, shows the failure toast.
			switch (payResultCode) {
			case -5:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -4:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -3:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case -2:
				CommonUtils.showToast(activity, "支付取消");
				break;
			case -1:
				CommonUtils.showToast(activity, "支付失败");
				break;
			case 0:
				break;
			default:
				CommonUtils.showToast(activity, "支付失败");
				break;

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivAlipay:
			alipayIcon.setSelected(true);
			wechatIcon.setSelected(false);
			break;
		case R.id.ivWechatPay:
			alipayIcon.setSelected(false);
			wechatIcon.setSelected(true);
			break;
		case R.id.tvConfirmBuy:
			// With no network the tap does nothing.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (alipayIcon.isSelected()) {
					payType = 1;
				} else {
					payType = 2;
				}
				LoginManager.ensureValidToken(context, new PayConfirmCallback(this));

			}
			break;
		}
	}

	final void payWithWechat() {
		// total price in cents
		String TotalPrice = String.valueOf(Math.round(Double.parseDouble(doctor.getPtPrice()) * 100));
		// The task is kept in wechatPay; orderMessage supplies the order number and subject.
		wechatPay = new WxPayTask(context, TotalPrice, orderMessage.getData().getOrder_sn(), orderMessage
				.getData().getSubject(), new WxPayCallback(LinepayActivity.this));
	}

	final void payWithAlipay() {
		// Unlike WeChat Pay, Alipay receives the price string unchanged in yuan, plus the order
		// body.
		new AlipayTask(new ResultCallback(LinepayActivity.this), activity, orderMessage
				.getData().getOrder_sn(), doctor.getPtPrice(), orderMessage.getData().getSubject(),
				orderMessage.getData().getBody());

	}
}

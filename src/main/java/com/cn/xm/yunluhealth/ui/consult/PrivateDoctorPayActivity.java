/*
 * Sells a private-doctor plan, either week (pdwPrice) or year (pdyPrice). A plan with a blank
 * price is hidden, and the user picks a plan and a payment method. Confirm runs a token check
 * through PrivateDoctorConfirmCallback, and payByAlipay or payByWechat then charge the price
 * chosen by weekSelected. A successful WeChat result from the EventBus posts a "paied" map, which
 * PicTextConsultActivity closes on. It then opens PrivateDoctorPaidActivity with the visit count
 * taken from the week icon and finishes this screen.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import net.tsz.afinal.http.AjaxCallBack;

import java.util.HashMap;
import java.util.Map;

public class PrivateDoctorPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView alipayButton;
    private ImageView wechatPayButton;
    private TextView totalPriceView;
    TextView confirmBuyButton;
    int payType = 1;

    Intent intent;

    private RelativeLayout weekLayout;
    private TextView weekPriceView;
    ImageView weekIcon;
    private TextView yearPriceView;
    private RelativeLayout yearLayout;
    private ImageView yearIcon;

    Doctor doctor;
    Dialog payDialog;
    /**
     * True charges the week price and false the year price in both pay methods.
     */
    boolean weekSelected;
    OrderMessageWrapper orderMessage;
    /**
     * Forwarded with endTime to PrivateDoctorPaidActivity after a WeChat success.
     */
    String beginTime;
    String endTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.private_doctor_pay_activity);
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		if (!CommonUtils.isBlank(doctor.getName())) {
			setCenterTitle(doctor.getName() + "医生");
		} else {
			setCenterTitle("医生");
		}
		EventBus.getDefault().register(this);
		
		setLeftBackIcon(R.drawable.regist_back);

		initViews();
	}

	private void initViews() {

		alipayButton = (ImageView) findViewById(R.id.ivAlipay);
		wechatPayButton = (ImageView) findViewById(R.id.ivWechatPay);
		totalPriceView = (TextView) findViewById(R.id.tvTotal);
		confirmBuyButton = (TextView) findViewById(R.id.tvConfirmBuy);

		weekLayout = (RelativeLayout) findViewById(R.id.rlWeek);
		weekPriceView = (TextView) findViewById(R.id.tvWeekPrice);
		weekIcon = (ImageView) findViewById(R.id.ivWeek);

		yearLayout = (RelativeLayout) findViewById(R.id.rlYear);
		yearPriceView = (TextView) findViewById(R.id.tvYearPrice);
		yearIcon = (ImageView) findViewById(R.id.ivYear);

		alipayButton.setSelected(true);
		alipayButton.setOnClickListener(this);
		wechatPayButton.setOnClickListener(this);
		confirmBuyButton.setOnClickListener(this);
		weekLayout.setOnClickListener(this);
		yearLayout.setOnClickListener(this);
		
		// A blank week price hides the week row and a blank year price hides the year row; if both
		// are blank the year row is preselected with a blank total.
		if (CommonUtils.isBlank(doctor.getPdwPrice())) {
			weekLayout.setVisibility(View.GONE);
		} else {
			weekPriceView.setText(doctor.getPdwPrice() + " 元");
		}
		
		if (CommonUtils.isBlank(doctor.getPdyPrice())) {
			yearLayout.setVisibility(View.GONE);
		} else {
			yearPriceView.setText(doctor.getPdyPrice() + " 元");
		}

		// The plan that the doctor offers is preselected, the week plan when both are; its price is
		// the initial total.
		if (CommonUtils.isBlank(doctor.getPdwPrice())) {
			yearLayout.setSelected(true);
			totalPriceView.setText(doctor.getPdyPrice() + " 元");
		} else {
			weekLayout.setSelected(true);
			totalPriceView.setText(doctor.getPdwPrice() + " 元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvConfirmBuy:
			if (NetworkUtils.isNetworkAvailable(activity)) {

				if (alipayButton.isSelected()) {
					payType = 1;
				} else {
					payType = 2;
				}
				LoginManager.ensureValidToken(context, new PrivateDoctorConfirmCallback(this));
			}

			break;
		case R.id.ivAlipay:
			alipayButton.setSelected(true);
			wechatPayButton.setSelected(false);
			break;
		case R.id.ivWechatPay:
			alipayButton.setSelected(false);
			wechatPayButton.setSelected(true);
			break;
		// Each plan tap updates the plan icons and the shown total, but not weekSelected.
		case R.id.rlWeek:
			weekIcon.setSelected(true);
			yearIcon.setSelected(false);
			totalPriceView.setText(doctor.getPdwPrice() + " 元");
			break;
		case R.id.rlYear:
			yearIcon.setSelected(true);
			weekIcon.setSelected(false);
			totalPriceView.setText(doctor.getPdyPrice() + " 元");
			break;
		}
	}

	WxPayTask wxPay;

	private String price;

	final void payByAlipay() {

		// The price field is overwritten on every call, so it always reflects the latest
		// weekSelected.
		if (weekSelected) {
			price = doctor.getPdwPrice();
		} else {
			price = doctor.getPdyPrice();
		}

		new AlipayTask(new PrivateDoctorAlipayCallback(this), activity, orderMessage.getData().getOrder_sn(),
				price, orderMessage.getData().getSubject(), orderMessage.getData().getBody());
	};

	final void payByWechat() {

		if (weekSelected) {
			price = doctor.getPdwPrice();
		} else {
			price = doctor.getPdyPrice();
		}

		// amount in fen, rounded to avoid floating point artifacts
		price = String.valueOf(Math.round(Double.parseDouble(price) * 100));
		// A year price of "0.29" becomes 28.999999999999996 before rounding and "29" after.
		wxPay = new WxPayTask(context, price, orderMessage.getData().getOrder_sn(),
				orderMessage.getData().getSubject(), new PrivateDoctorWxPayCallback(this));
	}

	private int payResult;

	public void onEventMainThread(Map<String, Object> result){
		
		// payDialog is dismissed without a null check, so it must be set before any "wxpay" entry
		// arrives; "paied" entries fall through here untouched.
		if (result.containsKey("wxpay")) {
			payResult = (Integer) result.get("wxpay");
			payDialog.dismiss();
			switch (payResult) {
			case 0:
				// Broadcast before this screen finishes so that any open consultation payment
				// screen closes too.
				HashMap<String, Object> paied = new HashMap<String, Object>();
				paied.put("paied", true);
				EventBus.getDefault().post(paied);
				intent = new Intent(activity, PrivateDoctorPaidActivity.class);
				// The visit count comes from the week icon, not from weekSelected: 1 for week, 4
				// otherwise.
				if (weekIcon.isSelected()) {
					intent.putExtra("times", 1);
				} else {
					intent.putExtra("times", 4);
				}
				intent.putExtra("beginTime", beginTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("doctor", doctor);
				intent.putExtra("pay", true);
				intent.putExtra("orderId", orderMessage.getData().getOrder_sn());
				
				activity.startActivity(intent);
				// Finishing removes the pay screen, so Back from the paid screen skips it.
				activity.finish();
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

	AjaxCallBack<String> callback = new PrivateDoctorPayCallback(this);

	@Override
	protected void onDestroy() {
		// Paired with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

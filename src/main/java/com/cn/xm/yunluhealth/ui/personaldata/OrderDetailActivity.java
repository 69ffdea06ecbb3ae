/*
 * Shows one order passed in the intent extra "values", lays out its details by order type, and
 * lets the user pay for it with Alipay or WeChat. The intent extra "type" decides whether the pay
 * bar or the consult area is shown. Work that needs a login token runs through
 * LoginManager.ensureValidToken with helper callbacks built on this activity. Being in the same
 * package, these callbacks can reach its fields without access modifiers, such as order, doctor,
 * orderMessage, money and payChannel. WeChat results come back through EventBus to
 * onEventMainThread, and a successful payment ends in onPaySuccess.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.GetOrder;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	GetOrder order;
	Doctor doctor;
	Dialog progressDialog;
	DisplayImageOptions imageOptions;
	private RelativeLayout needInfoLayout, docInfoLayout;
	private TextView userNameText, userAgeText, userSexText, userNeedText;
	private ImageView alipayIcon, wechatPayIcon, consultImage;
	private int fromType;
	private View bottomLayout;
	private LinearLayout consultLayout;
	private String orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setCenterTitleResourceAndClear(R.string.order_detail);
		setLeftBackIcon(R.drawable.regist_back);
		// This registration pairs with the unregister in onDestroy; without it, onEventMainThread
		// never receives the WeChat result.
		EventBus.getDefault().register(this);
		initViews();
		loadOrderInfo();
	}

	private void initViews() {
		needInfoLayout = (RelativeLayout) findViewById(R.id.rlNeedInfo);
		consultLayout = (LinearLayout) findViewById(R.id.qConsule);
		consultImage = (ImageView) findViewById(R.id.consultImage);
		consultLayout.setOnClickListener(new OrderDetailConsultClickListener(this));
		// initViews sets the right-side listener again further down when fromType is 0.
		setRightClickListener(new OrderDetailPaidChatListener(this));
		userNameText = (TextView) findViewById(R.id.tvUserName);
		userAgeText = (TextView) findViewById(R.id.tvUserAge);
		userSexText = (TextView) findViewById(R.id.tvUserSex);
		userNeedText = (TextView) findViewById(R.id.tvUserNeed);
		docInfoLayout = (RelativeLayout) findViewById(R.id.rlDocInfo);
		alipayIcon = (ImageView) findViewById(R.id.ivAlipay);
		wechatPayIcon = (ImageView) findViewById(R.id.ivWechatPay);
		imageOptions = CommonUtils.userIconOptions();
		// Precondition: the intent carries a GetOrder under "values" with a non-null type, since
		// both are dereferenced right below.
		order = (GetOrder) getIntent().getSerializableExtra("values");
		// This defaults to 0 when the extra is absent, which selects the layout that hides the pay
		// bar.
		fromType = getIntent().getIntExtra("type", 0);
		orderType = order.getType();
		// The consult button is greyed and disabled only when getS() is present and its status is
		// exactly "2"; a missing getS() or any other status leaves it enabled.
		if(order.getS() != null){
			if(!CommonUtils.isBlank(order.getS().getStatus()) && order.getS().getStatus().equals("2")){
				consultImage.setBackgroundResource(R.drawable.grey_consult);
				consultLayout.setEnabled(false);
			} else {
				consultImage.setBackgroundResource(R.drawable.qconsule);
				consultLayout.setEnabled(true);
			}
		} else {
			consultImage.setBackgroundResource(R.drawable.qconsule);
			consultLayout.setEnabled(true);
		}
		// Only type "3" orders keep the consult area, and the fromType branch below can still hide
		// it.
		if(!order.getType().equals("3")){
			consultLayout.setVisibility(View.GONE);
		}
		typeIcon = (ImageView) findViewById(R.id.ivType);
		typeText = (TextView) findViewById(R.id.tvType);
		moneyText = (TextView) findViewById(R.id.tvMoney);
		explainText = (TextView) findViewById(R.id.tvTypeExplain);
		orderTimeText = (TextView) findViewById(R.id.tvOrderTime);
		orderTelText = (TextView) findViewById(R.id.tvOrderTel);
		doctorIcon = (ImageView) findViewById(R.id.ivDoctorIcon);
		doctorNameText = (TextView) findViewById(R.id.tvDoctorName);
		specialtyText = (TextView) findViewById(R.id.tvSpecialty);
		hospitalText = (TextView) findViewById(R.id.tvHospital);
		signText = (TextView) findViewById(R.id.tvSign);
		bottomLayout = findViewById(R.id.llBottom);
		desText = (TextView) findViewById(R.id.tvDes);
		backgroundText = (TextView) findViewById(R.id.tvBackground);
		jobText = (TextView) findViewById(R.id.tvJob);
		resultText = (TextView) findViewById(R.id.tvResult);
		createDateText = (TextView) findViewById(R.id.tvCreateDate);
		goOnBuyText = (TextView) findViewById(R.id.tvGoOnBuy);
		orderTimeLayout = (LinearLayout) findViewById(R.id.llOrderTime);
		llOrderTel = (LinearLayout) findViewById(R.id.llOrderTel);
		// Alipay is preselected, matching the default payChannel of 1.
		alipayIcon.setSelected(true);
		alipayIcon.setOnClickListener(this);
		wechatPayIcon.setOnClickListener(this);
		goOnBuyText.setOnClickListener(this);
		// A fromType of 0 hides the pay bar, type "3" orders also get a right consult icon, and
		// the right click listener is set again to OrderDetailFollowUpChatListener.
		if (fromType == 0) {
			bottomLayout.setVisibility(View.GONE);
			if(order.getType().equals("3")){
				setRightIcon(R.drawable.right_consult);
			}
			setRightClickListener(new OrderDetailFollowUpChatListener(this));
		} else {
			consultLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the other callback fields, this is built when the activity object is constructed,
	 * before onCreate.
	 */
	AjaxCallBack<String> requestCallback = new DoctorInfoCallback(this);

	
	private void loadOrderInfo() {
		// The type picks the panel: "1" shows the requester's name, age, sex and need, and every
		// other type shows the doctor panel. Only "2" shows the order time and phone rows.
		if (!CommonUtils.isBlank(order.getType())) {
			if (order.getType().equals("1")) {
				docInfoLayout.setVisibility(View.GONE);
				needInfoLayout.setVisibility(View.VISIBLE);
				userNameText.setText(order.getM().getName());
				userAgeText.setText(order.getM().getOld());
				userSexText.setText(order.getM().getSex());
				userNeedText.setText(order.getContent());
			} else {
				needInfoLayout.setVisibility(View.GONE);
				docInfoLayout.setVisibility(View.VISIBLE);
			}
			if (order.getType().equals("2")) {
				orderTimeLayout.setVisibility(View.VISIBLE);
				llOrderTel.setVisibility(View.VISIBLE);
			} else {
				orderTimeLayout.setVisibility(View.GONE);
				llOrderTel.setVisibility(View.GONE);
			}
			if (order.getType().equals("1")) {
				typeIcon.setBackgroundResource(R.drawable.quick_medical_l);
				typeText.setText(R.string.quick_see_doctor);
				// The money text is the amount prefixed with the yuan sign, and types "4" and "5"
				// add a per-week and a per-month suffix. A type outside "1" to "7" leaves the type
				// icon, text, money and explanation unset.
				moneyText.setText("￥" + order.getMoney());
				explainText.setText(R.string.quick_see_doctor_hint);
			} else if (order.getType().equals("2")) {
				typeIcon.setBackgroundResource(R.drawable.icon_mc);
				typeText.setText(R.string.tel_consult);
				moneyText.setText("￥" + order.getMoney());
				explainText.setText(R.string.tel_consult_hint);
				if(!CommonUtils.isBlank(order.getOrdertime())){
					orderTimeText.setText(order.getOrdertime());
				}
				if(order.getM() != null){
					orderTelText.setText(order.getM().getTel());
				}
			} else if (order.getType().equals("3")) {
				typeIcon.setBackgroundResource(R.drawable.icon_pt);
				typeText.setText(R.string.pictext_consult);
				moneyText.setText("￥" + order.getMoney());
				explainText.setText(R.string.pictext_consult_hint);
			} else if (order.getType().equals("4")) {
				typeIcon.setBackgroundResource(R.drawable.icon_private_doctors);
				typeText.setText(R.string.private_doctor);
				moneyText.setText("￥" + order.getMoney() + "/周");
				explainText.setText(R.string.private_doctor_hint);
			} else if (order.getType().equals("5")) {
				typeIcon.setBackgroundResource(R.drawable.icon_private_doctors);
				typeText.setText(R.string.private_doctor);
				moneyText.setText("￥" + order.getMoney() + "/月");
				explainText.setText(R.string.private_doctor_month);
			} else if (order.getType().equals("6")) {
				typeIcon.setBackgroundResource(R.drawable.send_heart);
				typeText.setText(R.string.send_heart_for_doc);
				moneyText.setText("￥" + order.getMoney());
				explainText.setText(R.string.send_heart_for_doc_hint);
			} else if (order.getType().equals("7")) {
				typeIcon.setBackgroundResource(R.drawable.line_pic);
				typeText.setText(R.string.fast_for_doc);
				moneyText.setText("￥" + order.getMoney());
				explainText.setText(R.string.fast_for_doc_hint);
			}
		}
		if(!CommonUtils.isBlank(order.getCreatetime())){
			createDateText.setText(order.getCreatetime());
		}
        // The token check starts once per onCreate, after the order's own fields are shown;
        // further work continues in OrderDetailPayCallback.
        LoginManager.ensureValidToken(context, new OrderDetailPayCallback(this));
	}

	private ImageView typeIcon;
	private TextView typeText, moneyText, explainText, orderTimeText,
			orderTelText;
	ImageView doctorIcon;
	TextView doctorNameText, specialtyText, hospitalText, signText, desText,
			backgroundText, jobText, resultText;
	private TextView createDateText;
	TextView goOnBuyText;
	private LinearLayout orderTimeLayout;
	private LinearLayout llOrderTel;
	/**
	 * 1 means Alipay and 2 means WeChat; the value is set from the icon selection each time the
	 * buy text is clicked.
	 */
	int payChannel = 1;

	AjaxCallBack<String> payRequestCallback = new OrderDetailRequestCallback(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGoOnBuy:
			if (!NetworkUtils.isNetworkAvailable(activity))
				return;
			// The channel comes from which icon is selected at click time. The two icon cases
			// below keep exactly one selected, starting from Alipay.
			if (alipayIcon.isSelected()) {
				payChannel = 1;
			} else {
				payChannel = 2;
			}
	        LoginManager.ensureValidToken(context, new OrderDetailSubmitCallback(this));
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

	/**
	 * orderMessage must already be set, since subject and body are read from its data. The amount
	 * goes in yuan as String.valueOf(money): 12.5 gives "12.5" and 30 gives "30.0".
	 */
	final void payByAlipay() {
		amountText = String.valueOf(money);
		new AlipayTask(new OrderDetailActionListener(this), activity,
				order.getOrder_sn(), amountText, orderMessage.getData()
						.getSubject(), orderMessage.getData().getBody());
	}

	OrderMessageWrapper orderMessage;
	private String amountText;
	double money;

	final void payByWechat() {
		// amount in cents, without the trailing ".0"
		amountText = String.valueOf(Math.round(money * 100));
		// Worked example: 12.5 * 100 = 1250.0, which rounds to 1250 and becomes "1250".
		amountText = amountText.replace(".0", "");
		wxPay = new WxPayTask(context, amountText,
				order.getOrder_sn(),
				orderMessage.getData().getSubject(),
				new OrderDetailWxPayListener(this));
	}

	WxPayTask wxPay;
	private int wxPayResult;
	int count;

	/**
	 * Only maps holding the key "wxpay" are handled, and the value must be an Integer. 0 counts as
	 * success and -2 as cancelled; every other code, listed or not, shows the same failure toast.
	 * progressDialog must already exist, because it is dismissed before the switch.
	 */
	public void onEventMainThread(Map<String, Object> map) {
		if (map.containsKey("wxpay")) {
			wxPayResult = (Integer) map.get("wxpay");
			progressDialog.dismiss();
			switch (wxPayResult) {
			case 0:
				onPaySuccess();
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
	private Intent intent;

	/**
	 * Posts the paid order on EventBus before anything else. For type "3" it also opens
	 * DiseaseDescribeActivity with the doctor, a pay flag, fixed source "0" and type "2" values,
	 * and the order number as orderId. The activity finishes in every case.
	 */
	final void onPaySuccess() {
		EventBus.getDefault().post(order);
		CommonUtils.showToast(context, "支付成功");
		if(!CommonUtils.isBlank(orderType) && orderType.equals("3")){
			intent = new Intent(activity, DiseaseDescribeActivity.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("pay", true);
			intent.putExtra("diseasefrom", "0");
			intent.putExtra("diseasetype", "2");
			intent.putExtra("orderId", order.getOrder_sn());
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

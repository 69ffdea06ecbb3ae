/*
 * Books an offline clinic visit with the doctor passed in the intent. The user fills up to three
 * time rows through WheelDateDialog pickers opened at each row's stored year, month, day and
 * period. Confirming gathers the filled, visible rows into timeList, checks the login token
 * through LoginManager, and OfflineConfirmCallback sends the order, whose reply goes to
 * orderCallback. Once the order exists, payByAlipay or payByWechat starts payment, and a WeChat
 * result comes back over EventBus to onEventMainThread. That is why the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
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
import com.cn.xm.yunluhealth.ui.widget.WheelDateDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 线下门诊预约：最多选三个就诊时间（日期+全天/上午/下午），按医生的线下门诊价格下单，再用支付宝或微信支付
 */
public class OfflineActivity extends BaseActivity implements View.OnClickListener {

	/** 就诊时间1-3 */
	TextView tvTime1, tvTime2, tvTime3;
	/** 第二、三个就诊时间的行和添加时间 */
	View rlTime2, rlTime3, llAddTime;
	private View rlTime1, tvDelete2, tvDelete3;
	private ImageView alipayIcon, wechatIcon;
	private TextView priceView, totalView;
	TextView tvConfirmBuy;
	/** 每个就诊时间最后选定的年月日和时段，时段是periodNames的下标 */
	int year1, month1, day1, period1;
	int year2, month2, day2, period2;
	int year3, month3, day3, period3;
	/** 显示中的就诊时间行数 */
	int timeRowCount = 1;
	/** 1 支付宝，2 微信 */
	int payType = 1;
	/**
	 * The indexes 0, 1 and 2 are the values kept in period1-3, so a period left at the int default
	 * of 0 shows and sends "全天".
	 */
	String[] periodNames = { "全天", "上午", "下午" };
	/** 下单的就诊时间，如"2024-05-01 上午" */
	List<String> timeList = new ArrayList<String>();
	/**
	 * Replaced on each row tap, so only the picker opened last is held.
	 */
	WheelDateDialog timePicker;
	Doctor doctor;
	/**
	 * Shown by OfflineConfirmCallback while the order is created. It is dismissed in
	 * onEventMainThread or in OfflineWxPayCallback.onFailure.
	 */
	Dialog payDialog;
	/**
	 * Read by payByAlipay and payByWechat for order_sn, subject and body, so it must be set before
	 * either of them is called.
	 */
	OrderMessageWrapper orderWrapper;
	/**
	 * Kept so that OfflineWxPayCallback.onSuccess can call pay() on the same task once the prepay
	 * step succeeds.
	 */
	WxPayTask wxPay;
	private int payResult;
	/**
	 * One callback instance is reused for every order request this screen sends.
	 */
	AjaxCallBack<String> orderCallback = new OrderMessageCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_activity);
		// The "doctor" extra is required; DoctorInfoCallback stored its offline price as linePrice.
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		if (!CommonUtils.isBlank(doctor.getName())) {
			setCenterTitle(doctor.getName() + "医生");
		} else {
			setCenterTitle("医生");
		}
		setLeftBackIcon(R.drawable.regist_back);
		// Registering here and unregistering in onDestroy means onEventMainThread gets the WeChat
		// result only while this screen exists.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		rlTime1 = findViewById(R.id.rlTime1);
		rlTime2 = findViewById(R.id.rlTime2);
		rlTime3 = findViewById(R.id.rlTime3);
		tvTime1 = (TextView) findViewById(R.id.tvTime1);
		tvTime2 = (TextView) findViewById(R.id.tvTime2);
		tvTime3 = (TextView) findViewById(R.id.tvTime3);
		tvDelete2 = findViewById(R.id.tvDelete2);
		tvDelete3 = findViewById(R.id.tvDelete3);
		llAddTime = findViewById(R.id.llAddTime);
		alipayIcon = (ImageView) findViewById(R.id.ivAlipay);
		wechatIcon = (ImageView) findViewById(R.id.ivWechatPay);
		priceView = (TextView) findViewById(R.id.tvPrice);
		totalView = (TextView) findViewById(R.id.tvTotal);
		tvConfirmBuy = (TextView) findViewById(R.id.tvConfirmBuy);

		rlTime1.setOnClickListener(this);
		rlTime2.setOnClickListener(this);
		rlTime3.setOnClickListener(this);
		tvDelete2.setOnClickListener(this);
		tvDelete3.setOnClickListener(this);
		llAddTime.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		tvConfirmBuy.setOnClickListener(this);

		// Only the first time row shows at first; llAddTime adds the other two.
		rlTime2.setVisibility(View.GONE);
		rlTime3.setVisibility(View.GONE);
		// Alipay is preselected, which matches payType's starting value of 1.
		alipayIcon.setSelected(true);
		// The total is the price of one visit. It does not change with the number of filled time
		// rows, and the same single price is sent with the order.
		priceView.setText("￥" + doctor.getLinePrice() + "/次");
		totalView.setText(doctor.getLinePrice() + "元");

		// The pickers open at today, the half-day wheel at "全天".
		Calendar calendar = Calendar.getInstance();
		year1 = year2 = year3 = calendar.get(Calendar.YEAR);
		// Calendar months count from 0, so +1 gives the 1-12 that formatTime expects. In May,
		// Calendar.MONTH is 4 and month1 becomes 5.
		month1 = month2 = month3 = calendar.get(Calendar.MONTH) + 1;
		day1 = day2 = day3 = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlTime1:
			// Each row has its own picker listener built around this activity, and the picker
			// opens at that row's stored date and period.
			timePicker = new WheelDateDialog(context, new OfflineTimePickListener(this), year1, month1, day1, period1);
			timePicker.show();
			break;
		case R.id.rlTime2:
			timePicker = new WheelDateDialog(context, new OfflineEndTimePickListener(this), year2, month2, day2, period2);
			timePicker.show();
			break;
		case R.id.rlTime3:
			timePicker = new WheelDateDialog(context, new OfflineStartTimePickListener(this), year3, month3, day3, period3);
			timePicker.show();
			break;
		case R.id.tvDelete2:
			// Rows 2 and 3 each have their own confirm and dismiss listeners, all built around
			// this activity.
			CommonUtils.showCancelableDialog(context, "温馨提示：", "是否删除该就诊时间",
					getResources().getString(R.string.ok), new ConfirmDialogListener(this),
					new DismissDialogListener2(this), false);
			break;
		case R.id.tvDelete3:
			CommonUtils.showCancelableDialog(context, "温馨提示：", "是否删除该就诊时间",
					getResources().getString(R.string.ok), new ConfirmCancelListener(this),
					new DismissDialogListener3(this), false);
			break;
		case R.id.llAddTime:
			// A removed row comes back first; at three rows llAddTime hides.
			if (rlTime2.getVisibility() != View.VISIBLE) {
				rlTime2.setVisibility(View.VISIBLE);
			} else {
				rlTime3.setVisibility(View.VISIBLE);
			}
			// timeRowCount counts the rows shown. Starting from 1, two taps reach 3 and hide
			// llAddTime, so at most three rows can show.
			timeRowCount++;
			if (timeRowCount >= 3) {
				llAddTime.setVisibility(View.GONE);
			}
			break;
		case R.id.ivAlipay:
			alipayIcon.setSelected(true);
			wechatIcon.setSelected(false);
			break;
		case R.id.ivWechatPay:
			alipayIcon.setSelected(false);
			wechatIcon.setSelected(true);
			break;
		case R.id.tvConfirmBuy:
			// Without a network the tap does nothing, and payType and timeList keep their earlier
			// values.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if (alipayIcon.isSelected()) {
					payType = 1;
				} else {
					payType = 2;
				}
				// The times shown in the visible rows, in row order.
				timeList.clear();
				// A row counts only when its text is non-blank, so a row that is shown but was
				// never picked adds nothing. Row 1 is never hidden here, so it needs no visibility
				// check.
				if (!CommonUtils.isBlank(tvTime1.getText().toString())) {
					timeList.add(formatTime(year1, month1, day1, period1));
				}
				if (rlTime2.getVisibility() == View.VISIBLE && !CommonUtils.isBlank(tvTime2.getText().toString())) {
					timeList.add(formatTime(year2, month2, day2, period2));
				}
				if (rlTime3.getVisibility() == View.VISIBLE && !CommonUtils.isBlank(tvTime3.getText().toString())) {
					timeList.add(formatTime(year3, month3, day3, period3));
				}
				// With no filled row, no order is sent. At least one entry is needed because
				// OfflineConfirmCallback reads timeList.get(0).
				if (timeList.size() == 0) {
					CommonUtils.showTitledDialog(context, "温馨提示：", "请选择就诊时间",
							getResources().getString(R.string.ok), new DismissDialogListener22(this));
				} else {
					// The token check comes first, and OfflineConfirmCallback gets the token and
					// user id it needs to send the order.
					LoginManager.ensureValidToken(context, new OfflineConfirmCallback(this));
				}
			}
			break;
		}
	}

	/**
	 * Pads month and day to two digits and appends the half-day name: month 5, day 1 and period 2
	 * give "05", "01" and "下午".
	 */
	private String formatTime(int year, int month, int day, int period) {
		return year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " "
				+ periodNames[period];
	}

	/**
	 * "yyyy-MM-dd" strictly before today; today itself is allowed.
	 */
	boolean isDateBeforeToday(String date) {
		// Both dates are parsed with the same day-precision pattern, so a date equal to today
		// gives equal millis and the method returns false.
		long dateMillis = DateUtil.parseDateMillis(date, "yyyy-MM-dd");
		long todayMillis = DateUtil.parseDateMillis(DateUtil.getCurrentDate(), "yyyy-MM-dd");
		return dateMillis < todayMillis;
	}

	/**
	 * Alipay takes the price in yuan as the doctor record holds it.
	 */
	final void payByAlipay() {
		// The order serial and texts come from orderWrapper, so this must run after the order
		// reply. The Alipay result comes back to OfflineAlipayCallback.
		new AlipayTask(new OfflineAlipayCallback(this), activity, orderWrapper.getData().getOrder_sn(),
				doctor.getLinePrice(), orderWrapper.getData().getSubject(), orderWrapper.getData().getBody());
	}

	final void payByWechat() {
		// amount in fen, rounded to avoid floating point artifacts
		String fee = String.valueOf(Math.round(Double.parseDouble(doctor.getLinePrice()) * 100));
		// This only creates the task. Payment starts when OfflineWxPayCallback.onSuccess calls
		// pay().
		wxPay = new WxPayTask(context, fee, orderWrapper.getData().getOrder_sn(),
				orderWrapper.getData().getSubject(), new OfflineWxPayCallback(this));
	}

	/**
	 * "wxpay" carries the WeChat result code: 0 success, -2 cancelled, others failed.
	 */
	public void onEventMainThread(Map<String, Object> result) {
		// Other keys posted on the bus are ignored. The value under "wxpay" must be an Integer, or
		// the cast throws.
		if (result.containsKey("wxpay")) {
			payResult = (Integer) result.get("wxpay");
			// The dialog is closed for every result code, since it stayed open through the whole
			// WeChat flow.
			payDialog.dismiss();
			switch (payResult) {
			// Only code 0 finishes the screen; after a cancel or a failure it stays open.
			case 0:
				CommonUtils.showToast(activity, "预约成功");
				activity.finish();
				break;
			case -2:
				CommonUtils.showToast(activity, "支付取消");
				break;
			default:
				CommonUtils.showToast(activity, "支付失败");
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops EventBus from delivering results to a
		// destroyed screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.OrderTime;
import com.cn.xm.yunluhealth.entity.TimeTable;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.ui.widget.AppointmentTimeDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Booking screen for a paid phone consultation with the doctor passed in the launching intent. The
 * user enters a phone number and picks a slot from a dialog fed by timeTables and timeTableMap.
 * The plus and minus buttons step the minute count between 10 and 30, and the user chooses Alipay
 * or WeChat. Confirming checks the inputs and hands off to TelBookOrderListener after a token
 * check. payByAlipay and payByWechat charge price times duration. WeChat results return through
 * the event bus to onEventMainThread, which is registered in onCreate and unregistered in
 * onDestroy.
 */
public class TelBookActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView doctorIcon, alipayIcon, wechatIcon;
	private TextView nameText, priceText, durationText, totalText;
	private TextView selectButton;
	TextView dateText, confirmButton;
	private ImageButton plusButton, minusButton;
	EditText  phoneEdit, diseaseEdit;
	
	Doctor doctor;
	/**
	 * Maps a date string to its bookable slots. buildTimeTable fills the entry for date, and the
	 * appointment dialog receives the whole map.
	 */
	HashMap<String, ArrayList<TimeTable>> timeTableMap;
	String date, orderTime;
	int duration;
	/**
	 * Price per minute, parsed from the doctor's tpPrice. It stays 0 when that field is blank.
	 */
	double price;
	ArrayList<TimeTable> timeTables;
	
	AjaxCallBack<String> timeListCallback = new TelBookTimeListCallback(this);
	AjaxCallBack<String> orderCallback = new TelBookOrderCallback(this);
	int selectedIndex = -1;
	/**
	 * "1" when the Alipay icon is selected at confirm time, otherwise "2".
	 */
	String payType;
	/**
	 * Read by payByAlipay, payByWechat and onEventMainThread, so it must be set before any of them
	 * runs.
	 */
	OrderMessageWrapper orderMessage;
	private int wxPayResult;
	// 微信支付器
	WxPayTask wxPayment;
	/**
	 * Dismissed in onEventMainThread without a null check, so it must exist before a WeChat result
	 * arrives.
	 */
	Dialog payDialog;
	AppointmentTimeDialog.OnAppointmentSelectedListener timeSelectListener = new TelBookTimeSelectListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_booking);
		setCenterTitleResourceAndClear(R.string.telephone_booking);
		setLeftBackIcon(R.drawable.regist_back);
		// Lets onEventMainThread receive WeChat pay results; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		
		initViews();
		initData();
	}
	
	private void initViews() {
		doctorIcon = (ImageView)findViewById(R.id.ivDoctorIcon);
		alipayIcon = (ImageView)findViewById(R.id.ivAlipay);
		wechatIcon = (ImageView)findViewById(R.id.ivWechatPay);
		nameText = (TextView)findViewById(R.id.tvName);
		priceText = (TextView)findViewById(R.id.tvPerPrice);
		phoneEdit = (EditText)findViewById(R.id.etPhone);
		diseaseEdit = (EditText)findViewById(R.id.etDiseaseDescribe);
		dateText = (TextView)findViewById(R.id.tvDate);
		selectButton = (TextView)findViewById(R.id.btnSelect);
		durationText = (TextView)findViewById(R.id.tvDuration);
		minusButton = (ImageButton)findViewById(R.id.ibMinus);
		plusButton = (ImageButton)findViewById(R.id.ibPlus);
		totalText = (TextView)findViewById(R.id.tvTotal);
		confirmButton = (TextView)findViewById(R.id.tvConfirmBuy);
		alipayIcon.setSelected(true);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void initData() {
		date = DateUtil.getCurrentDate();
		timeTableMap = new HashMap<String, ArrayList<TimeTable>>();
		// The intent must carry a serializable "doctor" extra, because it is used at once.
		doctor = (Doctor)getIntent().getSerializableExtra("doctor");
		CommonUtils.setTextOrEmpty(nameText , doctor.getName());
		CommonUtils.setEditTextOrEmpty(phoneEdit, LoginManager.loadLogin(context).getTel());
		ImageLoader.getInstance().displayImage(doctor.getPhoto(),doctorIcon, CommonUtils.userIconOptions());
		LoginManager.ensureValidToken(context, new TelBookCallListener(this));
		
		if(!CommonUtils.isBlank(doctor.getTpPrice())){
			price = Double.parseDouble(doctor.getTpPrice());
		}
		priceText.setText(price+"元/分钟");
		duration = Integer.parseInt(durationText.getText().toString());
		// The total is rounded to two decimals. For example, price 3 and duration 10 give
		// Math.round(3000.0)/100.0 = 30.0, shown as "30.0元". The duration starts from the layout's
		// text and throws if that text is not an integer.
		totalText.setText(String.valueOf(Math.round(price*duration*100)/100.0)+"元");		
	}
	
	/**
	 * Keeps each time_table slot that appears inside some order's begin time. Slots stay in array
	 * order, and each is added once even if several orders match, because of the inner break. For
	 * example, slots 09:00 and 09:30 with one order whose begin time contains 09:30 give just
	 * [09:30]. A null list stores an empty list under date instead.
	 */
	void buildTimeTable(ArrayList<OrderTime> orderList){
		if(orderList != null){
			String[] allList = getResources().getStringArray(R.array.time_table);
			timeTables = new ArrayList<TimeTable>();
			for(int i =0; i<allList.length; i++){
				for(int j =0; j<orderList.size(); j++){
					if(orderList.get(j).getBegtime().contains(allList[i])){
						TimeTable timeTable = new TimeTable();
						timeTable.setText(allList[i]);
						timeTables.add(timeTable);
						break;
					}
				}
			}
			timeTableMap.put(date, timeTables);
		}else {
			timeTableMap.put(date, new ArrayList<TimeTable>());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no network nothing happens. The checks run in order: phone present, phone valid,
		// slot chosen, description present. The first failure shows a toast and stops.
		case R.id.tvConfirmBuy:
			if (NetworkUtils.isNetworkAvailable(activity)) {
				if(alipayIcon.isSelected()) {
					payType = "1";
				}else {
					payType = "2";
				}
				if (CommonUtils.isBlank(phoneEdit.getText().toString())) {
					CommonUtils.showToast(context, "请填写接听电话");
			
				}  else if(!PhoneValidator.isValidPhone(phoneEdit.getText().toString())){
					CommonUtils.showToast(activity , getResources().getString(R.string.error_phone));
				} else if (CommonUtils.isBlank(dateText.getText().toString())) {
					CommonUtils.showToast(context, "请选择预约时间");
			
				} else if (CommonUtils.isBlank(diseaseEdit.getText().toString())) {
					CommonUtils.showToast(context, "请填写病症描述");
				}else {
					// orderTime is the chosen slot text with ":00" seconds appended.
					orderTime = dateText.getText().toString()+":00";
					LoginManager.ensureValidToken(context, new TelBookOrderListener(this));
				}
			}
			break;
		case R.id.ivAlipay:
			// The two pay icons behave as a radio pair: selecting one clears the other, and
			// tapping the selected one does nothing.
			if(!alipayIcon.isSelected()){
				alipayIcon.setSelected(true);
				wechatIcon.setSelected(false);
			}
			break;
		case R.id.ivWechatPay:
			if(!wechatIcon.isSelected()){
				alipayIcon.setSelected(false);
				wechatIcon.setSelected(true);
			}
			break;
		case R.id.btnSelect:
			// An empty list stands in when no slots are loaded. The dialog opens when online, or
			// offline when slots are already cached.
			if(timeTables == null || timeTables.size()<1){
				timeTables = new ArrayList<TimeTable>();
			}
			if(NetworkUtils.isNetworkAvailable(context) || timeTables.size()!= 0){
				AppointmentTimeDialog appointmentDialog = new AppointmentTimeDialog(context, R.style.Dialog, doctor.getId(), date, timeTables, timeTableMap, timeSelectListener);
				appointmentDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				appointmentDialog.show();
			}
			break;
		case R.id.ibMinus:
			// The duration is re-read from the text on each press. Minus stops at 10 and plus
			// stops at 30, so 10 becomes 9 never and 30 becomes 31 never.
			duration = Integer.parseInt(durationText.getText().toString());
			if(duration > 10){
				duration -=1;
				totalText.setText(String.valueOf(Math.round(price*duration*100)/100.0)+"元");
				durationText.setText(String.valueOf(duration));
			}
				break;
		case R.id.ibPlus:
			duration = Integer.parseInt(durationText.getText().toString());
			if(duration < 30){
				duration += 1;
				totalText.setText(String.valueOf(Math.round(price*duration*100)/100.0)+"元");
				durationText.setText(String.valueOf(duration));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses start as yyyy-MM-dd HH:mm:ss and adds 1800 seconds. A start at 10:00:00 gives an end
	 * of 10:30:00 on the same day, formatted by DateUtil.
	 */
	String formatEndTime(String start) {
		long timeInMillis = DateUtil.parseDateMillis(start, "yyyy-MM-dd HH:mm:ss");
		Date endDateTime = new Date(1800*1000+timeInMillis);
		return DateUtil.formatDateTime(endDateTime);
	}
	
	/**
	 * Passes the amount in yuan rounded to fen, e.g. 1.1 × 11 gives "12.1", unlike the cents used
	 * for WeChat.
	 * orderMessage must already be set.
	 */
	final void payByAlipay(){
		new AlipayTask(new TelBookOrderResultListener(this), 
				activity, orderMessage.getData().getOrder_sn(),
				String.valueOf(Math.round(price*duration*100)/100.0),
				orderMessage.getData().getSubject(),orderMessage.getData().getBody());
	}
	
	/**
	 * Builds the WeChat task with the amount in cents; for example, price 3 and duration 10 give
	 * "3000". The task is kept in wxPayment.
	 */
	final void payByWechat(){
		// amount in cents, rounded to avoid floating point residue
		String payPrice = String.valueOf(Math.round(price*duration*100));
		wxPayment = new WxPayTask(context, payPrice, 
				orderMessage.getData().getOrder_sn(),
				orderMessage.getData().getSubject(),
				new TelBookWxPayListener(this));
	}
	
	/**
	 * Only maps with a "wxpay" integer are handled, and payDialog is closed first. Code 0 finishes
	 * the activity when the order has no call time; otherwise it shows that time in a dialog. Code
	 * -2 reports a cancellation, and every other code reports a failure.
	 */
	public void onEventMainThread(Map<String, Object> param){
		if (param.containsKey("wxpay")) {
			wxPayResult = (Integer)param.get("wxpay");
			payDialog.dismiss();
			switch (wxPayResult) {
			case 0:
				if(CommonUtils.isBlank(orderMessage.getData().getOrdertime())){
					activity.finish();
				}else{
					String text = orderMessage.getData().getOrdertime();
					CommonUtils.showTitledDialog(context, "通话时刻：", text, getResources().getString(R.string.ok), new TelBookDialogCloseListener(this));
				}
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
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}

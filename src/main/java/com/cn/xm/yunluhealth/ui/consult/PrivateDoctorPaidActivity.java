/*
 * Confirms a purchased private-doctor plan, using the doctor, visit count, period, order number
 * and paid flag from the intent. It shows the period and a visit-count line, and passes taps on
 * the picture-and-text row to PrivateDoctorPaidClickListener.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.util.CommonUtils;

public class PrivateDoctorPaidActivity extends BaseActivity {

	private TextView timeLimitView;
	private TextView offlineNumView;
	private LinearLayout picTextLayout;
	
	String orderId;
	boolean isPaid;
	
	private int consultTimes;
	Doctor doctor;
	private String beginTime;
	private String endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLeftBackIcon(R.drawable.regist_back);

		setContentView(R.layout.private_doctor_paid_activity);
		
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		// Defaults to 0 when absent, which matches neither branch below.
		consultTimes = getIntent().getIntExtra("times", 0);
		beginTime = getIntent().getStringExtra("beginTime");
		endTime = getIntent().getStringExtra("endTime");
		orderId = getIntent().getStringExtra("orderId");
		isPaid = getIntent().getBooleanExtra("pay", false);
		
		offlineNumView = (TextView)findViewById(R.id.tvOfflineNum);
		timeLimitView = (TextView)findViewById(R.id.tvTimeLimit);
		picTextLayout = (LinearLayout)findViewById(R.id.llPicText);
		
		
		if (!CommonUtils.isBlank(doctor.getName())) {
			setCenterTitle(doctor.getName() + " 医生");
		} else {
			setCenterTitle("医生");
		}
		// Missing time extras are printed as "null" in this text.
		timeLimitView.setText(beginTime + " 至 " + endTime);
		// Only 1 and 4 get a text; PrivateDoctorPayActivity sends 1 for the week plan and 4
		// otherwise, and any other value leaves the layout's default.
		if (consultTimes == 1) {
			offlineNumView.setText("期限内1次就诊机会（请用图文咨询与医生预约时间）");
		} else if (consultTimes == 4) {
			offlineNumView.setText("期限内4次就诊机会（请用图文咨询与医生预约时间）");
		}
		picTextLayout.setOnClickListener(new PrivateDoctorPaidClickListener(this));
	}
}

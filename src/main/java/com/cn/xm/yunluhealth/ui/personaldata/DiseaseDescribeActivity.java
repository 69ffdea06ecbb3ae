/*
 * Collects a patient's description of their illness and pre-fills the name, age and sex from the
 * stored login. initViews reads intent extras to choose the target doctor. A serialized Doctor
 * supplies the id directly; otherwise the "doctorid" extra is used, falling back to "0" when it is
 * absent. Tapping the age row opens a date picker. The title-bar submit button validates the form
 * through checkInput, which builds diseaseDescible, and then hands off to
 * LoginManager.ensureValidToken. When the "pay" extra is true, the back key is swallowed.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.DiseaseDescible;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.Remark;
import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.Calendar;

/**
 * 
 * 病情描述页面
 * 
 * */
public class DiseaseDescribeActivity extends BaseActivity implements View.OnClickListener {
	private EditText realNameEdit;
	CheckBox boyCheck;
	CheckBox girlCheck;
	private LinearLayout ageLayout;
	TextView ageText;
	private EditText mainSymptomsEdit; // 主要症状
	private EditText symptomsDurEdit; // 症状持续时间
	private EditText aSymptomsEdit; // 其他症状
	private EditText seeDoctorEdit; // 就诊经历
	private EditText remarkEdit; // 补充说明

	Doctor doctor;
	DiseaseDescible diseaseDescible;
	String doctorId;
	private Login login;
	String orderId;
	private boolean paid; // 是否已付款

	String diseaseFrom; // 病情保存位置

	private DateTimePickerDialog2 ageDialog;
	/**
	 * Initial birth date offered by the age picker. The month here is one-based and is converted
	 * when the dialog is built.
	 */
	int defaultYear = 1990;
	int defaultMonth = 1;
	int defaultDay = 1;
	int currentYear;

	Dialog loadingDialog;
	String diseaseType;

	String age;
	Intent intent;

	/**
	 * Response handlers are built with this activity as part of construction, so they already
	 * exist before onCreate runs.
	 */
	AjaxCallBack<String> doctorInfoCallback = new LoadDoctorInfoCallback(this);
	AjaxCallBack<String> orderCreateCallback = new SubmitDiseaseCallback(this);

	public void initViews() {
		realNameEdit = (EditText) findViewById(R.id.etRealName);
		realNameEdit.setText(LoginManager.loadLogin(context).getName());
		boyCheck = (CheckBox) findViewById(R.id.cbBoy);
		girlCheck = (CheckBox) findViewById(R.id.cbGirl);
		ageLayout = (LinearLayout) findViewById(R.id.llAge);
		ageText = (TextView) findViewById(R.id.tvAge);
		age = LoginManager.loadLogin(context).getOld();
		ageText.setText(age+"岁");
		mainSymptomsEdit = (EditText) findViewById(R.id.etMainSymptoms);
		symptomsDurEdit = (EditText) findViewById(R.id.etSymptomsDur);
		aSymptomsEdit = (EditText) findViewById(R.id.etASymptoms);
		seeDoctorEdit = (EditText) findViewById(R.id.etSeeDoctor);
		remarkEdit = (EditText) findViewById(R.id.etRemark);

		// Exactly one box starts checked. A stored sex of "男" checks the boy box, and any other
		// value, including null, checks the girl box.
		if ("男".equals(LoginManager.loadLogin(context).getSex())) {
			boyCheck.setChecked(true);
		} else {
			girlCheck.setChecked(true);
		}
		// Listeners are attached only after the defaults are set, so the setChecked calls above do
		// not trigger them.
		boyCheck.setOnCheckedChangeListener(boyCheckedListener);
		girlCheck.setOnCheckedChangeListener(girlCheckedListener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		login = LoginManager.loadLogin(context);

		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// 是否是从医生页面进入的
		doctor = (Doctor) getIntent().getSerializableExtra("doctor");
		// 是否是从付款页面进入
		orderId = getIntent().getStringExtra("orderId");

		// 病情保存位置
		diseaseFrom = getIntent().getStringExtra("diseasefrom");
		// 选择的类型
		diseaseType = getIntent().getStringExtra("diseasetype");
		paid = getIntent().getBooleanExtra("pay", false);

		setLeftBackIcon(R.drawable.regist_back);
		// With no Doctor extra, a loading dialog is shown while the id comes from the "doctorid"
		// extra. The other branch skips loading because the Doctor object already carries its id.
		if (doctor == null) {
			loadingDialog = CommonUtils.showLoadingDialog(context);
			loadingDialog.show();
			doctorId = getIntent().getStringExtra("doctorid");
			String uid = getIntent().getStringExtra("userid");
			// doctorId可能为空，不要中断整个程序
			if (doctorId == null) {
				// A missing id becomes "0" and the dialog closes at once, since no token request
				// is made in this case.
				doctorId="0";
				loadingDialog.dismiss();
			} else {
				LoginManager.ensureValidToken(context, new DiseaseFieldSaveListener(this, uid));
			}
		} else {
			doctorId = doctor.getId();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disease_describe_activity);
		setCenterTitleResourceAndClear(R.string.disease_des);
		initViews();
	}

	/**
	 * These are initialized as fields, so they exist before onCreate calls initViews, which
	 * attaches them to the boxes.
	 */
	CompoundButton.OnCheckedChangeListener boyCheckedListener = new FirstExclusiveCheckListener(this);
	CompoundButton.OnCheckedChangeListener girlCheckedListener = new SecondExclusiveCheckListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAge:
			CommonUtils.hideKeyboard(realNameEdit);
			// The month argument is defaultMonth - 1, so the default 1 January 1990 is passed as
			// year 1990, month 0, day 1.
			ageDialog = new DateTimePickerDialog2(context, "选择出生日期", 3,
					new AgePickedListener(this), defaultYear, defaultMonth - 1, defaultDay, 0, 0);
			ageDialog.show();
			break;
		case R.id.btn_title_right:
			// Without a network the tap is ignored and no message is shown here.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				return;
			}
			if(checkInput()){
				// The button is made unclickable before the token request, so a second tap cannot
				// start another submission while this one is pending.
				rightButton.setClickable(false);
				loadingDialog = CommonUtils.showMessageDialog(context, "创建订单");
				loadingDialog.show();
				LoginManager.ensureValidToken(context, new DiseaseSubmitListener(this));
			}
			
			break;
		}
	}

	// 创建病情描述
	private boolean checkInput() {
		// Returns true only when main symptoms and symptom duration are both non-blank. The first
		// blank one gets a toast, and nothing is built. On success it fills diseaseDescible as a
		// side effect and replaces blank optional fields with "无", so an empty remark is sent as
		// "无". Sex comes from the boy box alone: if it is unchecked, the sex is "女".
		boolean input = false;
		String sex = boyCheck.isChecked() ? "男" : "女";
		String name = realNameEdit.getText().toString();
		String mainSymptom = mainSymptomsEdit.getText().toString();
		String symptomsDur = symptomsDurEdit.getText().toString();
		String aSymptom = aSymptomsEdit.getText().toString();
		String seeDoctor = seeDoctorEdit.getText().toString();
		String remark = remarkEdit.getText().toString();

		if (CommonUtils.isBlank(mainSymptom)) {
			CommonUtils.showToast(context, "请填写主要症状");
		} else if (CommonUtils.isBlank(symptomsDur)) {
			CommonUtils.showToast(context, "请填写持续时间");
		} else {
			input = true;
			aSymptom = CommonUtils.isBlank(aSymptom) ? "无" : aSymptom;
			seeDoctor = CommonUtils.isBlank(seeDoctor) ? "无" : seeDoctor;
			remark = CommonUtils.isBlank(remark) ? "无" : remark;
			Remark remarkTag = new Remark();
			remarkTag.setName(name);
			remarkTag.setSex(sex);
			remarkTag.setOld(age+"");
			remarkTag.setDescription(remark);

			diseaseDescible = new DiseaseDescible();
			diseaseDescible.setRemark(remarkTag);
			diseaseDescible.setMainSymptoms(mainSymptom);
			diseaseDescible.setaSymptoms(aSymptom);
			diseaseDescible.setSymptomsDur(symptomsDur);
			diseaseDescible.setClinicExperience(seeDoctor);
		}
		return input;
	}

	/**
	 * Once paid, the back key does nothing, so the user cannot leave this screen that way.
	 */
	@Override
	public void onBackPressed() {
		if (!paid) {
			super.onBackPressed();
		}
	}
}

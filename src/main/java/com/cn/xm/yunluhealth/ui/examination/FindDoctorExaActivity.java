/*
 * Collects a patient's basic details before a doctor search. Name, phone and the two history
 * fields are typed in; sex, age, height and weight come from dialogs, and common diseases come
 * from SelectDiseaseActivity, each opened by a row click. The disease screen returns its choice
 * through onActivityResult, which builds the comma-separated diseaseIds. The title-bar submit
 * button reads the views, checks the fields in a fixed order and, when a network is available,
 * asks LoginManager for a valid token with FindDoctorSubmitListener. The screen stays registered
 * on EventBus from onCreate to onDestroy and closes when an event map carries the key
 * exaFirstHome.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.ItemName;
import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog;
import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.cn.xm.yunluhealth.util.PhoneValidator;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * 找医生填写基本信息界面
 *
 */
public class FindDoctorExaActivity extends BaseActivity implements View.OnClickListener  {
	
	//姓名、电话、性别、年龄
	private EditText realNameInput,phoneInput;
	private LinearLayout sexLayout, heightLayout,weightLayout;
	TextView sexView,weightView;
	private LinearLayout ageLayout;
	TextView ageView;
	TextView heightView;
	TextView bodySizeView;
	
	// 常患疾病
	private View diseaseLayout;
	private View dividerView;
	private ListView diseaseListView;
	private ArrayAdapter<String> diseaseAdapter;
	
	private EditText sickHistoryInput;
	private EditText homeHistoryInput;
	
	
	private ArrayList<ItemName> sexItems;
	private ItemSelectDialog sexDialog;
	/**
	 * 3 matches neither 1 (male) nor 0 (female) in initSexData, so at first the sex dialog opens
	 * with no option marked.
	 */
	int defaultSex = 3;
	
	private DateTimePickerDialog datePickerDialog;
	int birthYear;
	int birthMonth;
	int birthDay;
	
	
	/**
	 * Rebuilt on each disease result as each id followed by a comma, then trimmed into diseaseIds.
	 */
	private StringBuffer selectedIds;
	
	
	/**
	 * A new dialog is created and stored on every row click, so these fields hold only the last
	 * one shown.
	 */
	Dialog heightDialog,weightDialog,submitDialog;
	Calendar calendar;
	
	//数据
	String realName;
	String phone;
	String sexValue;
	String ageValue;
	String weightValue;
	String birthday = null;
	/**
	 * submit checks heightValue and weightValue as they stand instead of reading heightView and
	 * weightView, so whatever sets these fields before submit decides whether the blank checks
	 * pass.
	 */
	String heightValue;
	String bodySizeValue;
	String sickHistory;
	String homeHistory;
	// 默认身高
	int defaultHeight = 160;
	/**
	 * Starting values handed to the height and weight wheel dialogs.
	 */
	int defaultWeight = 60;
	// 点击提交标志
	int examTag = 3;
	
	/**
	 * Stays empty until a non-empty disease result arrives, and submit refuses to go on while it
	 * is empty.
	 */
	String diseaseIds ="";
	private ArrayList<AllItems> selectedDiseases;
	
	AjaxCallBack<String> requestCallback = new FindDoctorExaCallback(
			FindDoctorExaActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_doctor_exa_activity);
		setCenterTitleResourceAndClear(R.string.edit_exainfo);
		setLeftBackIcon(R.drawable.regist_back);
		
		// rightButton comes from BaseActivity; clicks on it reach onClick as btn_title_right and
		// run submit.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		
		initView();
		initData();
		EventBus.getDefault().register(this);
	}
	
	

	public void initView() {
		realNameInput = (EditText) findViewById(R.id.etRealName);
		phoneInput = (EditText) findViewById(R.id.etPhone);
		sexLayout = (LinearLayout) findViewById(R.id.llSex);
		heightLayout = (LinearLayout) findViewById(R.id.llHeight);
		weightLayout = (LinearLayout) findViewById(R.id.llWeight);
		sexView = (TextView) findViewById(R.id.tvSex);
		ageLayout = (LinearLayout) findViewById(R.id.llAge);
		ageView = (TextView) findViewById(R.id.tvAge);
		heightView = (TextView) findViewById(R.id.tvHeight);
		weightView = (TextView) findViewById(R.id.tvWeight);
		
		bodySizeView = (TextView) findViewById(R.id.tvBodySize);
		sickHistoryInput = (EditText) findViewById(R.id.etSickhistory);
		homeHistoryInput = (EditText) findViewById(R.id.etHomehistory);
		
		diseaseLayout = findViewById(R.id.rlSL);
		dividerView = findViewById(R.id.vHLine);
		diseaseListView = (ListView) findViewById(R.id.lvDisease);
		// The divider stays hidden until onActivityResult shows a non-empty disease list.
		dividerView.setVisibility(View.INVISIBLE);
		diseaseLayout.setOnClickListener(this);
		
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
	}
	
	private void initData() {
		selectedDiseases = new ArrayList<AllItems>();
		if (selectedDiseases == null) {
			dividerView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llAge: // 年龄
			calendar = Calendar.getInstance();
			// The picker opens on today's date. birthMonth is kept one-based and passed back as
			// birthMonth - 1, so in March Calendar gives 2, birthMonth becomes 3, and the dialog
			// receives 2 again.
			birthYear = calendar.get(Calendar.YEAR);
			birthMonth = calendar.get(Calendar.MONTH) + 1;
			birthDay = calendar.get(Calendar.DATE);
			datePickerDialog = new DateTimePickerDialog(context,
					3, new AgeFromBirthListener(
							this), birthYear, birthMonth - 1, birthDay, 0, 0);
			datePickerDialog.show();
			break;
		case R.id.llSex: //性别
			// The items are rebuilt on every click so the marked option follows the current
			// defaultSex.
			initSexData();
			sexDialog = new ItemSelectDialog(context,
					R.style.exaItem_dialog, "性别", sexItems,
					sexSelectListener);
			sexDialog.show();
			break;
		case R.id.llHeight: //身高
			heightDialog = WheelPickerDialogs.showWheelDialog(activity, defaultHeight,
					new HeightBmiListener(this));
			heightDialog.show();
			break;
		case R.id.llWeight: //体重
			weightDialog = WheelPickerDialogs.showDefaultWheelDialog(activity, defaultWeight,
					new WeightBmiListener(this));
			weightDialog.show();
			break;
		case R.id.rlSL: // 常患疾病 
			Intent diseaseIntent = new Intent(activity, SelectDiseaseActivity.class);
			diseaseIntent.putExtra("tag", examTag);
			// Request code 1 is not checked in onActivityResult; only the result code matters
			// there.
			startActivityForResult(diseaseIntent, 1);
			break;
		case R.id.btn_title_right: // 右按钮，提交数据 
			submit();
			break;

		default:
			break;
		}
	}
	
	// 校验并提交基本信息
	private void submit() {
		realName = realNameInput.getText().toString();
		phone = phoneInput.getText().toString();
		sexValue = sexView.getText().toString();
		ageValue = ageView.getText().toString();
		bodySizeValue = bodySizeView.getText().toString();
		sickHistory = sickHistoryInput.getText().toString();
		homeHistory = homeHistoryInput.getText().toString();
			
		//提交检查
		if (CommonUtils.isBlank(realName)) {
			CommonUtils.showToast(activity, "真实姓名不能为空！");
		} else if (CommonUtils.isBlank(phone)) {
			CommonUtils.showToast(activity, "联系电话不能为空！");
		} 
		else if(!PhoneValidator.isValidPhone(phone)){
			CommonUtils.showToast(activity, "联系电话不正确");
		}
		else if (CommonUtils.isBlank(sexValue)) {
			CommonUtils.showToast(activity, "性别不能为空！");
		} else if (CommonUtils.isBlank(ageValue)) {
			CommonUtils.showToast(activity, "年龄不能为空！");
		} else if (CommonUtils.isBlank(heightValue)) {
			CommonUtils.showToast(activity, "身高不能为空！");
		} else if (CommonUtils.isBlank(weightValue)) {
			CommonUtils.showToast(activity, "体重不能为空！");
		} 
		else if (diseaseIds.equals("")) {
			CommonUtils.showToast(activity, "平常常有病症请至少选择一项");
		}
		else {
			// Without a network nothing happens and no message is shown.
			if(NetworkUtils.isNetworkAvailable(activity)){
				// The success screen is started by FindDoctorExaCallback once the server has taken the data.
				LoginManager.ensureValidToken(context, new FindDoctorSubmitListener(this));
			}
		}
	}
	
	
	// 性别选择对话框监听事件
	ItemSelectDialog.OnItemSelectedListener sexSelectListener = new MaritalStatusClickListener(
			this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectDiseaseActivity sends RESULT_CANCELED on back, so that path leaves the earlier
		// selection and diseaseIds untouched.
		if (resultCode == RESULT_OK) {
			selectedDiseases = (ArrayList<AllItems>) data.getSerializableExtra("list");
			ArrayList<String> diseaseList = new ArrayList<String>();
			selectedIds = new StringBuffer("");
			// An empty list only hides the divider; diseaseIds and the shown list keep their
			// earlier values.
			if (selectedDiseases.size() == 0) {
				dividerView.setVisibility(View.INVISIBLE);
			}
			else if (selectedDiseases.size() != 0) {
				for (int i = 0; i < selectedDiseases.size(); i++) {
					diseaseList.add(selectedDiseases.get(i).getName());
					selectedIds.append(selectedDiseases.get(i).getId()+","); 
				}
				if (!selectedIds.toString().equals("")) {
					// The trailing comma is removed: ids 4 and 7 give "4,7," and then "4,7".
					diseaseIds = selectedIds.substring(0, selectedIds.length() - 1);
				} else {
					diseaseIds = "";
				}
				dividerView.setVisibility(View.VISIBLE);
				// Only the names are shown, one row per disease; the ids live in diseaseIds.
				diseaseAdapter = new ArrayAdapter<String>(context, R.layout.find_doctor_exa_list,
						R.id.tvContent, diseaseList);
				diseaseListView.setAdapter(diseaseAdapter);
			}
		}
	}
	// 初始化性别对话框数据 
	private void initSexData() {
		ItemName male = new ItemName();
		male.setName("男");
		// Male is marked when defaultSex is 1 and female when it is 0; the resource ids are passed
		// to ItemSelectDialog as each item's rId.
		male.setrId(R.id.married);
		if (defaultSex == 1) {
			male.setSelect(true);
		}
		ItemName female = new ItemName();
		female.setName("女");
		female.setrId(R.id.unmarried);
		if (defaultSex == 0) {
			female.setSelect(true);
		}
		sexItems = new ArrayList<ItemName>();
		sexItems.add(male);
		sexItems.add(female);
	}
	
	/**
	 * Any Map event posted on EventBus with the key exaFirstHome closes this screen, whatever the
	 * key's value.
	 */
	public void onEventMainThread(Map<String, Object> data) {
		if (data.containsKey("exaFirstHome")) {
			activity.finish();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Edits the user's profile: real name, sex, birthday, marital status, profession, age and avatar.
 * initViews picks the Login to show from the "type" extra and copies it into the form through
 * fillFieldsFromLogin. The avatar runs through request codes: camera 11 or gallery 12, then crop
 * 14, whose returned bitmap a task handles after a delay. submitInfo checks the fields and then
 * saves through LoginManager.ensureValidToken with a listener holding this activity. The screen is
 * registered with EventBus from onCreate until onDestroy, and it finishes when an event map
 * carries "consultFirstHome".
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.ItemName;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.ui.widget.BottomMenuDialogs;
import com.cn.xm.yunluhealth.ui.widget.DateTimePickerDialog2;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.FileUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class BasicInformationActivity extends BaseActivity implements View.OnClickListener {
	private int currentYear;
	private ItemSelectDialog maritalDialog;
	/**
	 * File URI handed to the camera in takePhoto; request 11 reads it back to crop, since that
	 * result depends on this field.
	 */
	private Uri photoUri;
	Calendar calendar;
	Login login;
	Dialog photoDialog;
	ImageView iconView;
	CheckBox boyCheck;
	CheckBox girlCheck;
	String birthday;
	String maritalStatus;
	Intent intent;
	protected Dialog loadingDialog;
	DisplayImageOptions displayOptions;
	String age;
	String profession;
	String sex;
	String realName;
	String doctorId;
	TextView maritalText;
	EditText ageEdit;
	/**
	 * Birthday picker defaults until fillFieldsFromLogin parses a stored birthday; birthMonth is
	 * 1-based here.
	 */
	int birthMonth = 1;
	int birthDay = 1;
	int birthYear = 1990;
	/**
	 * The starting value 3 matches neither case in initMaritalOptions, so nothing is preselected
	 * until a stored status sets 1 for 已婚 or 0 otherwise.
	 */
	int maritalIndex = 3;
	int type;
	private EditText realNameEdit;
	TextView birthdayText;
	private EditText professionEdit;
	private String[] maritalOptions = { "未婚", "已婚" };
	private Button lastStepButton;
	private Button nextStepButton;
	private DateTimePickerDialog2 birthdayDialog;
	private LinearLayout professionLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout maritalLayout;
	private ArrayList<ItemName> maritalItems;
	Bitmap avatarBitmap;
	String photoPath;

	CompoundButton.OnCheckedChangeListener boyCheckedListener = new BasicInfoCheckedListener(this);
	CompoundButton.OnCheckedChangeListener girlCheckedListener = new BasicInfoOtherCheckedListener(this);

	ItemSelectDialog.OnItemSelectedListener maritalSelectListener = new BasicInfoMaritalListener(this);
	AjaxCallBack<String> avatarUploadCallback = new UploadPhotoCallback(this);
	AjaxCallBack<String> infoSaveCallback = new UpdateBasicInfoCallback(this);
	AjaxCallBack<String> userInfoCallback = new LoadUserInfoCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_info_acticvity);
		setCenterTitleResourceAndClear(R.string.improve_the_personal_data);
		EventBus.getDefault().register(this);
		calendar = Calendar.getInstance();
		initViews();
	}

	public void initViews() {
		iconView = (ImageView) findViewById(R.id.icon_person);
		realNameEdit = (EditText) findViewById(R.id.etRealName);
		boyCheck = (CheckBox) findViewById(R.id.cbBoy);
		girlCheck = (CheckBox) findViewById(R.id.cbGirl);
		birthdayLayout = (LinearLayout) findViewById(R.id.llBirthday);
		birthdayText = (TextView) findViewById(R.id.tvBirthday);
		maritalLayout = (LinearLayout) findViewById(R.id.llMaritalStatus);
		maritalText = (TextView) findViewById(R.id.tvMaritalStatus);
		professionLayout = (LinearLayout) findViewById(R.id.llProfession);
		professionEdit = (EditText) findViewById(R.id.etProfession);
		ageEdit = (EditText) findViewById(R.id.etAge);
		lastStepButton = (Button) findViewById(R.id.btnLastStep);
		nextStepButton = (Button) findViewById(R.id.btnNextStep);

		nextStepButton.setOnClickListener(this);
		lastStepButton.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		maritalLayout.setOnClickListener(this);
		iconView.setOnClickListener(this);
		// Boy is checked before the listeners are attached, so this default does not fire
		// boyCheckedListener.
		boyCheck.setChecked(true);
		boyCheck.setOnCheckedChangeListener(boyCheckedListener);
		girlCheck.setOnCheckedChangeListener(girlCheckedListener);

		findViewById(R.id.up_and_down);

		// rightButton comes from BaseActivity; its id btn_title_right routes to submitInfo in
		// onClick.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		type = getIntent().getIntExtra("type", 0);
		doctorId = getIntent().getStringExtra("doctorid");
		// For type 1141 the stored login fills the form, no back icon is set, and onBackPressed
		// ignores back. Any other type takes the Login from the "data" extra.
		if (type == 1141) {
			login = LoginManager.loadLogin(context);
		} else {
			login = (Login) getIntent().getSerializableExtra("data");
			setLeftBackIcon(R.drawable.regist_back);
			setLeftClickListener(this);
		}
		fillFieldsFromLogin();
		displayOptions = CommonUtils.roundedImageOptions(R.drawable.default_icon, 20);
		// The avatar always comes from the stored login's photo, even when the form was filled
		// from the intent.
		ImageLoader.getInstance().displayImage(LoginManager.loadLogin(context).getPhoto(), iconView, displayOptions);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			submitInfo();
			break;
		case R.id.icon_person:
			photoDialog = BottomMenuDialogs.showPhotoMenu(context, new PhotoSourceClickListener2(this));
			photoDialog.show();
			break;
		case R.id.btnLastStep:
			activity.finish();
			break;
		case R.id.btnNextStep:
			submitInfo();
			break;
		case R.id.imgbtn_title_left:
			// Only type 1111 hands RESULT_OK back to the caller before finishing.
			if (type == 1111) {
				activity.setResult(RESULT_OK);
			}
			activity.finish();
			break;
		case R.id.llBirthday:
			CommonUtils.hideKeyboard(professionEdit);
			// The month is passed minus one, so a stored 1990-05-20 opens the picker at 1990, 4,
			// 20.
			birthdayDialog = new DateTimePickerDialog2(context, "选择日期", 3,
					new BirthdayPickedListener(this), birthYear, birthMonth - 1, birthDay, 0, 0);
			birthdayDialog.show();
			break;
		case R.id.llMaritalStatus:
			CommonUtils.hideKeyboard(professionEdit);
			// The items are rebuilt on every open, so the preselection follows the current
			// maritalIndex.
			initMaritalOptions();
			maritalDialog = new ItemSelectDialog(context, R.style.exaItem_dialog, "婚姻状况", maritalItems,
					maritalSelectListener);
			maritalDialog.show();
			break;
		default:
			break;
		}
	}

	final void pickFromGallery() {

		intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 12);
	}

	final void takePhoto() {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The camera opens only when external storage is mounted; otherwise a no-SD-card toast
		// shows.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoUri = FileUtils.getOutputMediaUri(1);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 11);
		} else {
			CommonUtils.showToastRes(activity, R.string.msg_nosdcard);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. The camera, gallery and crop steps go on only while the
		// network is available, and codes 1 to 4 reload the user info.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 11:
				if (NetworkUtils.isNetworkAvailable(activity)) {
					cropPhoto(photoUri);
				}
				break;
			case 12:
				if (NetworkUtils.isNetworkAvailable(activity)) {
					cropPhoto(data.getData());
				}
				break;

			case 14:
				if (NetworkUtils.isNetworkAvailable(activity)) {
					Bundle extras = data.getExtras();
					// The crop was asked with return-data true, so the cropped bitmap comes back
					// in the "data" extra.
					avatarBitmap = (Bitmap) extras.get("data");
					new Handler().postDelayed(new BasicInfoPhotoTask(this), 200);
				}
				break;
			case 1:
			case 2:
				loadUserInfo();
				break;
			case 3:
				loadUserInfo();
				break;
			case 4:
				loadUserInfo();
				break;
			}
		}
	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 *            原始照片地址
	 */
	private void cropPhoto(Uri uri) {
		// The crop asks for a 1:1 square scaled to 300 by 300, returned inside the result intent
		// under request code 14.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, 14);
	}

	/**
	 * 初始化婚姻状况数据
	 */
	private void initMaritalOptions() {
		// 已婚 is listed first and 未婚 second; the one matching maritalIndex is marked selected.
		ItemName item1 = new ItemName();
		item1.setName("已婚");
		item1.setrId(R.id.married);
		if (maritalIndex == 1) {
			item1.setSelect(true);
		}
		ItemName item2 = new ItemName();
		item2.setName("未婚");
		item2.setrId(R.id.unmarried);
		if (maritalIndex == 0) {
			item2.setSelect(true);
		}
		maritalItems = new ArrayList<ItemName>();
		maritalItems.add(item1);
		maritalItems.add(item2);
	}

	/**
	 * 提交个人资料信息
	 */
	private void submitInfo() {
		// Offline, nothing is checked or saved and no message is shown.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			realName = realNameEdit.getText().toString();
			maritalStatus = maritalText.getText().toString();
			birthday = birthdayText.getText().toString();
			profession = professionEdit.getText().toString();
			age = ageEdit.getText().toString();
			// The first blank field, checked in the order age, name, marital status, birthday,
			// profession, shows its toast and stops the save.
			if (CommonUtils.isBlank(age)) {
				CommonUtils.showToast(activity, "请填写年龄");
			} else if (CommonUtils.isBlank(realName)) {
				CommonUtils.showToast(activity, "请填写真实姓名");
			} else if (CommonUtils.isBlank(maritalStatus)) {
				CommonUtils.showToast(activity, "请选择婚姻状况");
			} else if (CommonUtils.isBlank(maritalStatus)) {
				CommonUtils.showToast(activity, "请选择婚姻状况");
			} else if (CommonUtils.isBlank(birthday)) {
				CommonUtils.showToast(activity, "请选择出生日期");
			} else if (CommonUtils.isBlank(profession)) {
				CommonUtils.showToast(activity, "请填写职业");
			} else {
				// Any state other than girl checked saves as 男.
				if (girlCheck.isChecked()) {
					sex = "女";
				} else {
					sex = "男";
				}
				// A valid token is ensured before saving; the values just read are kept in fields
				// of this activity.
				LoginManager.ensureValidToken(context, new ProfileSaveListener(this));

			}
		}

	}

	/**
	 * 重新加载用户信息
	 */
	public void loadUserInfo() {
		// Runs through ensureValidToken with a callback holding this activity; it is used after
		// results 1 to 4.
		LoginManager.ensureValidToken(context, new BasicInfoCallback(this));
	}

	/**
	 * 将当前用户基本信息填充到界面上
	 */
	final void fillFieldsFromLogin() {
		CommonUtils.setEditTextOrEmpty(realNameEdit, login.getName());
		// Sex and marital status change only for non-blank values, so blank ones keep the defaults
		// of boy checked and maritalIndex 3.
		if (!CommonUtils.isBlank(login.getSex())) {
			if (login.getSex().equals("女")) {
				girlCheck.setChecked(true);
				boyCheck.setChecked(false);
			} else {
				girlCheck.setChecked(false);
				boyCheck.setChecked(true);
			}
		}
		if (!CommonUtils.isBlank(login.getIsmarry())) {
			if (login.getIsmarry().equals("已婚")) {
				maritalIndex = 1;
			} else {
				maritalIndex = 0;
			}
			maritalText.setText(login.getIsmarry());
		}
		if (!CommonUtils.isBlank(login.getJob())) {
			professionEdit.setText(login.getJob());
		}
		if (!CommonUtils.isBlank(login.getBirthday())) {
			currentYear = Calendar.getInstance().get(Calendar.YEAR);
			// A stored "1990-05-20 08:00:00" splits at the space into "1990-05-20", which gives
			// year 1990, month 5 and day 20 and is shown as is. A date part without three
			// dash-separated numbers throws here.
			String[] parts = login.getBirthday().split(" ");
			if (parts != null && parts.length > 0) {
				String[] birthdays = parts[0].split("-");
				birthYear = Integer.parseInt(birthdays[0]);
				birthMonth = Integer.parseInt(birthdays[1]);
				birthDay = Integer.parseInt(birthdays[2]);
				birthdayText.setText(parts[0]);
			}

		}
		// Age is set unconditionally, even when getOld is empty.
		ageEdit.setText(login.getOld());
	}

	/**
	 * Runs on the main thread for each map posted on the default EventBus.
	 */
	public void onEventMainThread(Map<String, Object> data) {
		if (data.containsKey("consultFirstHome")) {
			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// Back is ignored for type 1141, so that screen closes only through its buttons or an
		// event.
		if (type != 1141) {
			super.onBackPressed();
		}
	}

}

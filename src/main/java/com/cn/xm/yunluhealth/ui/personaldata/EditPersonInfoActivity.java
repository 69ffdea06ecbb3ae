/*
 * Shows and edits the user's health profile: avatar, height, weight, past and family illnesses,
 * living habits and common diseases. loadProfile resets the item lists, shows a loading dialog and
 * passes a ProfileBindCallback to LoginManager.ensureValidToken. The markSelected methods flag
 * items whose ids appear in habitIds or freqDiseaseIds. The basic-info, habits and disease editors
 * open with request codes 1, 3 and 4, and any successful result reloads the profile. A new avatar
 * goes from camera (11) or gallery (12) through a crop (14), is saved, written into the stored
 * login, and uploaded after 200 ms.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.ui.widget.BottomMenuDialogs;
import com.cn.xm.yunluhealth.ui.widget.MyGridView;
import com.cn.xm.yunluhealth.ui.widget.WheelPickerDialogs;
import com.cn.xm.yunluhealth.util.BitmapUtil;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.FileUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import net.tsz.afinal.http.AjaxCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 个人信息
 *
 */
public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener {

	ImageView iconView;

	TextView realNameText;
	TextView sexText;
	TextView ageText;
	TextView maritalText;
	TextView professionText;
	private LinearLayout heightLayout;
	TextView heightText;
	private LinearLayout weightLayout;
	TextView weightText;

	EditText previousDiseaseEdit;
	EditText familyDiseaseEdit;

	private RelativeLayout editLivingHabitsLayout;// 编辑生活习惯布局
	private RelativeLayout livingHabitsLayout;// 显示生活习惯布局
	private FrameLayout habitsContainer;
	MyGridView habitsGrid;
	TextView habitsText;

	private RelativeLayout freqDiseaseLayout;// 常见病显示
	private TextView freqDiseaseText;
	private ImageView freqDiseaseArrow;
	private RelativeLayout editFreqDiseaseLayout;// 编辑常见病布局

	private FrameLayout freqDiseaseContainer;
	MyGridView freqDiseaseGrid;
	TextView freqDiseaseEmptyText;

	private TextView otherPText;
	EditText otherEdit;

	private Intent intent;
	View rootView;
	private View editInfoLayout;
	private Uri photoUri;
	Dialog photoDialog;

	/**
	 * Starting values handed to the height and weight wheel pickers.
	 */
	int defaultHeight = 160;
	int defaultWeight = 60;

	Dialog heightDialog;
	Dialog weightDialog;
	private String weightValue;
	private String heightValue;
	String previousDiseaseValue;
	String familyDiseaseValue;
	String otherValue;
	private String userId;
	Dialog loadingDialog;
	ArrayList<AllItems> selectedFreqDiseases;
	ArrayList<AllItems> selectedHabits;
	Login login;
	String habitsJson;
	String freqDiseaseJson;
	String[] habitIds;
	String[] freqDiseaseIds;
	AllItemsWrapper itemsWrapper;
	ArrayList<AllItems> allFreqDiseases;
	ArrayList<AllItems> allHabits;
	AllItemsAdapter freqDiseaseAdapter;
	AllItemsAdapter habitAdapter;
	DisplayImageOptions avatarOptions;

	private ImageView livingHabitsArrow;

	private boolean isEditing = true;
	
	/**
	 * Response handlers built with this activity as part of construction, one per kind of server
	 * reply.
	 */
	AjaxCallBack<String> personInfoCallback = new PersonInfoLoadCallback(this);
	AjaxCallBack<String> freqDiseaseCallback = new FreqDiseaseCallback(this);
	AjaxCallBack<String> habitsCallback = new LivingHabitsCallback(this);
	AjaxCallBack saveCallback = new PersonInfoSaveResponseCallback(this);
	AjaxCallBack<String> photoUploadCallback = new PhotoUploadResponseCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_edit_info_activity);
		setCenterTitleResourceAndClear(R.string.personal_info);
		setLeftBackIcon(R.drawable.regist_back);
		setLeftClickListener(this);

		initViews();

		loadProfile();
	}

	/**
	 * Replaces all four item lists with new empty ones before loading. The markSelected passes
	 * append to the selected lists, so they start empty on every reload instead of keeping items
	 * from an earlier load.
	 */
	private void loadProfile() {
		allFreqDiseases = new ArrayList<AllItems>();
		allHabits = new ArrayList<AllItems>();
		selectedFreqDiseases = new ArrayList<AllItems>();
		selectedHabits = new ArrayList<AllItems>();

		loadingDialog = CommonUtils.showLoadingDialog(context);
		loadingDialog.show();

		LoginManager.ensureValidToken(context, new ProfileBindCallback(this));
	}

	/**
	 * Splits a comma-separated id string after dropping one leading comma, so ",3,7" and "3,7"
	 * both give {"3", "7"}. The string must be non-empty because its first character is read
	 * unconditionally. A trailing comma adds no empty element, since split drops trailing empty
	 * strings.
	 */
	String[] splitIds(String ids) {
		String[] idArr;
		if (",".equals(ids.substring(0, 1))) {
			idArr = ids.substring(1, ids.length()).split(",");
			return idArr;
		} else {
			idArr = ids.split(",");
		}
		return idArr;
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.icon_person);
		realNameText = (TextView) findViewById(R.id.tvRealName);
		habitsText = (TextView) findViewById(R.id.tvHabits);

		freqDiseaseEmptyText = (TextView) findViewById(R.id.tvFDisease);
		sexText = (TextView) findViewById(R.id.tvSex);
		ageText = (TextView) findViewById(R.id.tvAge);
		maritalText = (TextView) findViewById(R.id.tvMaritalstatus);
		professionText = (TextView) findViewById(R.id.tvProfession);
		heightLayout = (LinearLayout) findViewById(R.id.llHeight);
		heightText = (TextView) findViewById(R.id.tvHeight);
		weightLayout = (LinearLayout) findViewById(R.id.llWeight);
		weightText = (TextView) findViewById(R.id.tvWeight);
		previousDiseaseEdit = (EditText) findViewById(R.id.etPreviouslyDisease);
		familyDiseaseEdit = (EditText) findViewById(R.id.etFamilyDisease);

		// 生活习惯
		editLivingHabitsLayout = (RelativeLayout) findViewById(R.id.rlEditLivingHabits);
		livingHabitsLayout = (RelativeLayout) findViewById(R.id.rlLivingHabits);
		habitsContainer = (FrameLayout) findViewById(R.id.flHabits);
		habitsGrid = (MyGridView) findViewById(R.id.gvHabits);
		habitsText = (TextView) findViewById(R.id.tvHabits);

		// 常见病
		freqDiseaseLayout = (RelativeLayout) findViewById(R.id.rlFreqDisease);
		freqDiseaseText = (TextView) findViewById(R.id.tvFreqDisease);
		freqDiseaseArrow = (ImageView) findViewById(R.id.ivFreqDisease);
		livingHabitsArrow=(ImageView)findViewById(R.id.ivLivingHabits);
		editFreqDiseaseLayout = (RelativeLayout) findViewById(R.id.rlEditFreqDisease);

		// 家族病和其他

		freqDiseaseContainer = (FrameLayout) findViewById(R.id.flFDisease);
		freqDiseaseGrid = (MyGridView) findViewById(R.id.gvFDisease);
		freqDiseaseEmptyText = (TextView) findViewById(R.id.tvFDisease);

		otherPText = (TextView) findViewById(R.id.tvOtherP);
		otherEdit = (EditText) findViewById(R.id.etOther);

		rootView = findViewById(R.id.root);
		editInfoLayout = findViewById(R.id.rlEdit);
		editInfoLayout.setVisibility(View.VISIBLE);
		rootView.setVisibility(View.GONE);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		weightLayout.setOnClickListener(this);
		iconView.setOnClickListener(this);
		editInfoLayout.setOnClickListener(this);
		editLivingHabitsLayout.setOnClickListener(this);
		editFreqDiseaseLayout.setOnClickListener(this);
		freqDiseaseLayout.setOnClickListener(this);
		livingHabitsLayout.setOnClickListener(this);
		editInfoLayout.setOnClickListener(this);
		avatarOptions = CommonUtils.roundedImageOptions(R.drawable.default_icon, 20);
	}

	/**
	 * 标注出用户已经选择的常见病，在显示在Grid上的时候要显示出来
	 */
	final void markSelectedFreqDiseases() {
		// Checks every item against every id, so the work grows with both counts. An id listed
		// twice adds the same item twice to selectedFreqDiseases. freqDiseaseIds and
		// allFreqDiseases must be filled before this runs.
		for (int i = 0; i < allFreqDiseases.size(); i++) {
			for (int j = 0; j < freqDiseaseIds.length; j++) {
				if (freqDiseaseIds[j].equals(allFreqDiseases.get(i).getId())) {
					selectedFreqDiseases.add(allFreqDiseases.get(i));
					allFreqDiseases.get(i).setSelected(true);
				}
			}
		}
	}

	/**
	 * 标注用户已经选择的生活习惯
	 */
	final void markSelectedHabits() {
		// Uses the same matching as for common diseases, applied to allHabits and habitIds. Items
		// are flagged in place, so the list later passed to LivingHabitsActivity carries the
		// selection.
		for (int i = 0; i < allHabits.size(); i++) {
			for (int j = 0; j < habitIds.length; j++) {
				if (habitIds[j].equals(allHabits.get(i).getId())) {
					selectedHabits.add(allHabits.get(i));
					allHabits.get(i).setSelected(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_person:
			photoDialog = BottomMenuDialogs.showPhotoMenu(context, new PhotoSourceClickListener(this));
			photoDialog.show();
			break;
		case R.id.imgbtn_title_left:
			// The title back button and the back key both post the current login under "userName"
			// before finishing, so subscribers get the same event either way.
			Map<String, Login> params = new HashMap<String, Login>();
			params.put("userName", login);
			EventBus.getDefault().post(params);
			finish();
			break;
		case R.id.btn_title_right:
			// 提交
			submitInfo();
			break;
		// The height wheel opens at defaultHeight, which is 160.
		case R.id.llHeight:

			// 身高选择
			heightDialog = WheelPickerDialogs.showWheelDialog(activity, defaultHeight, new HeightPickedListener(this));
			heightDialog.show();

			break;
		// The weight wheel uses the default dialog variant and starts at defaultWeight, which is
		// 60.
		case R.id.llWeight:
			// 体重选择
			weightDialog = WheelPickerDialogs.showDefaultWheelDialog(activity, defaultWeight,
					new WeightPickedListener(this));
			weightDialog.show();

			break;

		// Request code 1; on RESULT_OK the profile is reloaded.
		case R.id.rlEdit:
			intent = new Intent(context, BasicInformationActivity.class);
			intent.putExtra("type", 1111);
			intent.putExtra("data", login);
			activity.startActivityForResult(intent, 1);
			break;

		case R.id.rlLivingHabits:

			// A selected row means the list is collapsed. Tapping a selected row shows the grid
			// and clears the row and arrow selection. Tapping an unselected row hides the grid and
			// selects both, so the arrow's selected state always follows the row.
			if(livingHabitsLayout.isSelected()){
				habitsContainer.setVisibility(View.VISIBLE);
				livingHabitsArrow.setSelected(false);
				livingHabitsLayout.setSelected(false);
			}else{
				
				habitsContainer.setVisibility(View.GONE);
				livingHabitsLayout.setSelected(true);
				livingHabitsArrow.setSelected(true);
			}
			break;

		case R.id.rlEditLivingHabits:
			intent = new Intent(context, LivingHabitsActivity.class);
			intent.putExtra("type", 1111);
			intent.putExtra("data", login);
			// Passes the full habit list with its selected flags. Request code 3 reloads the
			// profile on return.
			intent.putExtra("habits", allHabits);

			activity.startActivityForResult(intent, 3);
			break;

		// Uses the same collapse toggle as the habits row, applied to the common-disease container
		// and arrow.
		case R.id.rlFreqDisease:
			// 常见病列表展开和收缩
			if(freqDiseaseLayout.isSelected()){
				freqDiseaseContainer.setVisibility(View.VISIBLE);
				freqDiseaseArrow.setSelected(false);
				freqDiseaseLayout.setSelected(false);
			}else{
				
				freqDiseaseContainer.setVisibility(View.GONE);
				freqDiseaseArrow.setSelected(true);
				freqDiseaseLayout.setSelected(true);
			}
			
			break;

		case R.id.rlEditFreqDisease:
			intent = new Intent(context, FreqDiseaseActivity.class);
			intent.putExtra("type", 1111);
			intent.putExtra("data", login);
			// Passes the full disease list with its selected flags; request code 4.
			intent.putExtra("sicks", allFreqDiseases);

			activity.startActivityForResult(intent, 4);
			break;
		}
	}

	/**
	 * Does nothing without a network. Weight is checked before height, so only the first blank one
	 * is reported. The values are stored in fields before the token request is made.
	 */
	private void submitInfo() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			weightValue = weightText.getText().toString();
			heightValue = heightText.getText().toString();
			previousDiseaseValue = previousDiseaseEdit.getText().toString();
			familyDiseaseValue = familyDiseaseEdit.getText().toString();
			otherValue = otherEdit.getText().toString();

			userId = LoginManager.loadLogin(context).getId();

			if (CommonUtils.isBlank(weightValue)) {
				CommonUtils.showToast(activity, "请填写体重");
			} else if (CommonUtils.isBlank(heightValue)) {
				CommonUtils.showToast(activity, "请填写身高");
			} else {
				loadingDialog = CommonUtils.showMessageDialog(context, "提交数据");
				loadingDialog.show();
				LoginManager.ensureValidToken(context, new PersonInfoSaveCallback(this));
			}
		}
	}

	// / 头像修改部分

	final void pickFromGallery() {
		// Request code 12 is handled in onActivityResult by cropping the image URI returned in the
		// result intent.
		final int GALLERY_SEEK = 12;
		intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, GALLERY_SEEK);
	}

	final void takePhoto() {
		String IMG_PATH = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		final int TAKE_PIC = 11;
		// The camera writes to photoUri, so external storage must be mounted. Otherwise a
		// no-SD-card toast is shown and the camera is not started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Kept in a field because the result for request 11 is cropped from this URI, not from
			// the returned intent.
			photoUri = FileUtils.getOutputMediaUri(1);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PIC);
		} else {
			CommonUtils.showToastRes(activity, R.string.msg_nosdcard);
			return;
		}
	}

	/**
	 * Asks the system crop activity for a square 300 by 300 image. With return-data set, the
	 * bitmap comes back in the result extras under "data", which request 14 reads.
	 */
	private void cropPhoto(Uri imageUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 14);
	}

	String photoPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; cancelled or failed results from any request lead to no
		// action.
		switch (resultCode) {
		case RESULT_OK:

			switch (requestCode) {
			// Codes 1 to 4 come back from the editing screens, and each reloads the whole profile.
			case 1:
				loadProfile();
				break;
			case 2:
				loadProfile();
				break;
			case 3:
				// 每次都更新
				loadProfile();
				break;
			case 4:
				loadProfile();
				break;
			// Each photo step first checks the network and silently stops without one, so a crop
			// or upload is never started offline.
			case 11:
				// 拍照
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					return;
				}
				cropPhoto(photoUri);

				break;
			case 12:
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					return;
				}
				// Gallery results carry the picked image's URI in the returned intent.
				cropPhoto(data.getData());
				break;

			case 14:
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					return;
				}
				// The cropped bitmap is saved to a file. A blank path means saving failed and is
				// reported as a missing SD card.
				photoPath = BitmapUtil.saveBitmap((Bitmap) data.getExtras().get("data"));
				if (CommonUtils.isBlank(photoPath)) {
					CommonUtils.showToastRes(context, R.string.msg_nosdcard);
					return;
				}
				// The stored login gets the new photo path before the upload starts, using a local
				// copy that shadows the login field.
				Login login = LoginManager.loadLogin(context);
				login.setPhoto(CommonUtils.stripFilePrefix(photoPath));
				LoginManager.saveLogin(context, login);

				// The upload task is posted with a 200 ms delay to a Handler created here on the
				// main thread.
				Handler handler = new Handler();
				handler.postDelayed(new PhotoUploadTask(this), 200);
				break;
			}
			break;
		}
	}

	/**
	 * Posts the same EventBus event as the title back button, then finishes without calling the
	 * default back handling.
	 */
	@Override
	public void onBackPressed() {
		Map<String, Login> params = new HashMap<String, Login>();
		params.put("userName", login);
		EventBus.getDefault().post(params);
		finish();
	}
}

/*
 * Shows a doctor's profile page and sends the user on to consultation, gift and follow actions.
 * onCreate sets up the title bar, registers with EventBus, binds views in initViews, then calls
 * loadDoctor. loadDoctor works out the doctor id from the launching intent, sends the user to
 * login when none is stored, and otherwise shows a progress dialog and asks LoginManager for a
 * valid token with a callback that holds this activity. onClick passes the doctor field to
 * whichever screen is chosen. The returnToMain flag and the "paied" event decide how the page
 * closes.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.ui.launch.LoginActivity;
import com.cn.xm.yunluhealth.ui.personaldata.DiseaseDescribeActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.Map;

public class DoctorActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView iconView;          //头像
	TextView nameLabel;          //名称
	TextView specialtyLabel;     //擅长
	TextView hospitalLabel;      //医院
	TextView gxSignLabel;
	TextView descriptionLabel;
	TextView backgroundLabel;    //教育背景
	TextView jobLabel;
	TextView resultLabel;
	TextView telLabel;           //电话咨询
	TextView telPriceLabel;      //电话价格
	TextView ptLabel;            //图文咨询
	TextView ptPriceLabel;       //图文价格
	TextView pdLabel;            //私人医生
	TextView pdWeekPriceLabel;   //私人医生价格
	TextView pdMonthPriceLabel;  //私人医生价格
	TextView offlineLabel;       //线下门诊
	TextView offlinePriceLabel;  //线下门诊价格
	private TextView sendHeartLabel;     //送心意
	TextView pentagramLabel;
	TextView attentionLabel;     //加关注
	
	DisplayImageOptions imageOptions;
	
	
	Dialog progressDialog;
	
	private LinearLayout openLayout;	//展开布局
	View allContentView;  //全部内容布局
	
	//电话/图文/私人医生/线下的布局和图像
	View 	telConsultLayout;
	ImageView telIcon;
	
	View 	ptConsultLayout;
	ImageView  ptIcon;
	
	View 	pdConsultLayout;
	ImageView pdIcon;
	
	View    offlineLayout;
	ImageView offlineIcon;

	/**
	 * Doctor handed to every follow-up screen in onClick; nothing in this class assigns it, so it
	 * stays null until set elsewhere.
	 */
	Doctor doctor;
	/**
	 * Doctor object taken from the launching intent; used only to fill in doctorId when no id came
	 * with the intent.
	 */
	private Doctor passedDoctor;
	
	int fansCount;
	private boolean returnToMain;
	String doctorId;
	
	private Intent intent;
	Boolean introExpanded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info_activity);
		setCenterTitle("资料");
		setLeftBackIcon(R.drawable.regist_back);
		EventBus.getDefault().register(this);
		setLeftClickListener(this);
		initViews();
		loadDoctor();
	}

	private void initViews() {
		iconView = (ImageView)findViewById(R.id.ivDoctorIcon);
		nameLabel = (TextView)findViewById(R.id.tvName);		
		specialtyLabel = (TextView)findViewById(R.id.tvSpecialty);
		hospitalLabel = (TextView)findViewById(R.id.tvHospital);
		gxSignLabel = (TextView)findViewById(R.id.tvGxsign);

		descriptionLabel = (TextView)findViewById(R.id.tvDes);
		backgroundLabel = (TextView)findViewById(R.id.tvBackground);
		jobLabel = (TextView)findViewById(R.id.tvJob);
		resultLabel = (TextView)findViewById(R.id.tvResult);
		
		openLayout = (LinearLayout) findViewById(R.id.llopen);
		// The toggle listener gets this button as well as the activity, while the open layout's
		// listener gets only the activity.
		Button openButton = (Button)findViewById(R.id.openButton);
		
		//对展开按钮进行监听
		openButton.setOnClickListener(new IntroToggleListener(this, openButton));
		//对展开布局进行监听
		openLayout.setOnClickListener(new IntroExpandListener(this));
		allContentView = findViewById(R.id.llAll);
		
		telConsultLayout = findViewById(R.id.rlTelConsult);
		telIcon = (ImageView)findViewById(R.id.ivTel);
		telLabel = (TextView)findViewById(R.id.tvTel);
		telPriceLabel = (TextView)findViewById(R.id.tvTelPrice);
		
		ptConsultLayout = findViewById(R.id.rlPTConsult);
		ptIcon = (ImageView)findViewById(R.id.ivPT);
		ptLabel = (TextView)findViewById(R.id.tvPT);
		ptPriceLabel = (TextView)findViewById(R.id.tvPTPrice);
		
		pdConsultLayout = findViewById(R.id.rlPDConsult);
		pdIcon = (ImageView)findViewById(R.id.ivPD);
		pdLabel = (TextView)findViewById(R.id.tvPD);
		pdWeekPriceLabel = (TextView)findViewById(R.id.tvPDwPrice);
		pdMonthPriceLabel = (TextView)findViewById(R.id.tvPDmPrice);
		
		offlineLayout = findViewById(R.id.rlOfflineConsult);
		offlineIcon = (ImageView)findViewById(R.id.ivOffline);
		offlineLabel = (TextView)findViewById(R.id.tvOffline);
		offlinePriceLabel = (TextView)findViewById(R.id.tvOfflinePrice);
		
		sendHeartLabel = (TextView)findViewById(R.id.tvSendHeart);
		pentagramLabel=(TextView)findViewById(R.id.tvPentagram);
		attentionLabel = (TextView)findViewById(R.id.tvAttention); 
		
		// Disabled views take no clicks, so onClick cannot reach doctor through these four rows
		// while they stay disabled; doctor may still be null, and the picture-text branch reads it
		// without a check.
		ptConsultLayout.setEnabled(false);
		telConsultLayout.setEnabled(false);
		pdConsultLayout.setEnabled(false);
		offlineLayout.setEnabled(false);
		
		//事件监听
		telConsultLayout.setOnClickListener(this);
		ptConsultLayout.setOnClickListener(this);
		pdConsultLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		sendHeartLabel.setOnClickListener(this);
		attentionLabel.setOnClickListener(this);
	}

	/**
	 * 加载医生个人信息
	 */
	private void loadDoctor() {
		imageOptions = CommonUtils.userIconOptions();			   //用户信息图标
		passedDoctor = (Doctor) getIntent().getSerializableExtra("doctor");  //传过来的医生信息
		// An id can arrive three ways: a serialized Doctor, a "doctorid" extra, or a link whose
		// "id" query parameter replaces the extra when the intent has data.
		doctorId = getIntent().getStringExtra("doctorid");		   //传过来的医生的ID
		
		if(getIntent().getData()!=null){
			doctorId = getIntent().getData().getQueryParameter("id");			
		}
		
		// Set only when an id came directly, not when only a Doctor object was passed, because
		// passedDoctor is read after this check.
		if(!CommonUtils.isBlank(doctorId)) returnToMain = true;

		// With no stored login, the id is forwarded to LoginActivity and this page closes; it may
		// still be null here if only passedDoctor was given.
		if(LoginManager.loadLogin(context)==null){			
			intent = new Intent(activity,LoginActivity.class);
			intent.putExtra("doctorid",doctorId);
			startActivity(intent);
			finish();			
		}
		else{
			// If neither source supplied anything, no dialog is shown and nothing is requested, so
			// the page stays with its initial views.
			if(passedDoctor!=null || !CommonUtils.isBlank(doctorId)){	
				progressDialog = CommonUtils.showLoadingDialog(context);
				progressDialog.show();
				
				// Fallback prefers the doctor's getDoctorid value and uses getId only when that is
				// blank.
				if(CommonUtils.isBlank(doctorId)){
					if(!CommonUtils.isBlank(passedDoctor.getDoctorid()))
						doctorId = passedDoctor.getDoctorid();
					else
						doctorId = passedDoctor.getId();
				}
				
				// The callback gets this activity, so the token check and whatever follows it run
				// with access to its fields.
				LoginManager.ensureValidToken(context, new DoctorActionCallback(this));
				
			}
		}
		
		
	}
	/**
	 * 初始化
	 * */
	AjaxCallBack<String> doctorInfoCallback = new DoctorInfoCallback(this);
	/**
	 * These field initializers run when the activity object is constructed, before onCreate, so
	 * each callback already holds this activity.
	 */
	AjaxCallBack<String> attentionAddCallback = new AddFocusCallback(this);
	AjaxCallBack<String> attentionCancelCallback = new CancelFocusCallback(this);

	/**
	 * 监听事件
	 * */
	@Override
	public void onClick(View v) {		
		// One listener serves all rows, the gift and follow labels and the title-bar back icon
		// registered through setLeftClickListener.
		switch (v.getId()) {
		//点击电话咨询进入电话咨询页面
		case R.id.rlTelConsult:
			intent = new Intent(activity,TelBookActivity.class);
			intent.putExtra("doctor", doctor);
			activity.startActivity(intent);
			break;
		case R.id.rlPTConsult:
			//私人医生类型为4或5时进入病情描述页面
			if(!CommonUtils.isBlank(doctor.getPrvdoctor()))
			{
				// Prvdoctor values "4" or "5" lead to the disease description screen with the
				// order number and fixed diseasefrom "1" and diseasetype "2". Any other value, or
				// a blank one, leads to picture-text consultation.
				if(doctor.getPrvdoctor().equals("4")||doctor.getPrvdoctor().equals("5"))
				{
					intent = new Intent(activity,DiseaseDescribeActivity.class);
					intent.putExtra("doctor", doctor);
					intent.putExtra("orderId", doctor.getPrvordersn());
					intent.putExtra("diseasefrom", "1");
					intent.putExtra("diseasetype", "2");
					activity.startActivity(intent);
				}
				else
				{
					intent = new Intent(activity,PicTextConsultActivity.class);
					intent.putExtra("doctor", doctor);
					activity.startActivity(intent);
				}
			}
			else
			{
				intent = new Intent(activity,PicTextConsultActivity.class);
				intent.putExtra("doctor", doctor);
				activity.startActivity(intent);
			}
			break;
		case R.id.rlOfflineConsult:
			intent = new Intent(activity,OfflineActivity.class);
			intent.putExtra("doctor", doctor);
			activity.startActivity(intent);
			break;
		case R.id.rlPDConsult:
			intent = new Intent(activity,PrivateDoctorPayActivity.class);
			intent.putExtra("doctor", doctor);
			activity.startActivity(intent);
			break;
		// Title-bar back mirrors onBackPressed: it reopens MainActivity only when returnToMain is
		// set, then closes this page.
		case R.id.imgbtn_title_left:
			if(returnToMain){
				intent = new Intent(activity,MainActivity.class);
				activity.startActivity(intent);
			}
			finish();
			break;
		//点击送心意
		case R.id.tvSendHeart:
			intent = new Intent(activity,SendHeartActivity.class);
			intent.putExtra("doctor", doctor);
			activity.startActivity(intent);
			break;
		//点击加关注
		case R.id.tvAttention:
			// Without a network the click is ignored silently and no message is shown.
			if(NetworkUtils.isNetworkAvailable(activity)){				
				//点击取消关注
				if(attentionLabel.isSelected()){
					LoginManager.ensureValidToken(context, new ConsultActionCallback(this));
				}
				else{			
					LoginManager.ensureValidToken(context, new AppointActionCallback(this));
				}
			}			
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * EventBus delivers map events here on the main thread. Any map holding the "paied" key closes
	 * the page, whatever the value.
	 */
	public void onEventMainThread(Map<String,Object> event){
		if(event.containsKey("paied")){
			activity.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Reopening MainActivity keeps the user inside the app when the page was entered straight
		// from a link or an id.
		if(returnToMain){
			intent = new Intent(activity,MainActivity.class);
			activity.startActivity(intent);
		}
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate; without it EventBus would keep a reference to
		// the destroyed activity and keep calling onEventMainThread on it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

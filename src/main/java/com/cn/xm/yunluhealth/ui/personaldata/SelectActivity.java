/*
 * Offers two next steps for a case: go straight into the chat for it, or open the screen for
 * seeing a doctor quickly. The case id, doctor id and chat type come from the starting intent in
 * initViews and are passed on unchanged, except that a blank doctor id is sent as "0".
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.consult.ChatActivity;
import com.cn.xm.yunluhealth.ui.consult.QuickSeeADoctorActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * 选择页面
 * 
 *
 */
public class SelectActivity extends BaseActivity implements OnClickListener{

	private View chatView; //聊天按钮
	private View guideView; //引导页面按钮
	private String sickdesId; //定义病情id
	private String doctorId; //定义医生id
	/**
	 * Chat type passed on to ChatActivity; 0 when the starting intent has none.
	 */
	private int type; //类型
	/**
	 * One intent field is reused by both buttons; each click builds a fresh Intent before filling
	 * it.
	 */
	private Intent intent; //意图
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hs_select); //设置页面布局
		setCenterTitle("提示"); //设置标题内容
		setLeftBackIcon(R.drawable.regist_back); //设置返回按钮
		
		initViews(); //找到控件
		
	}
	
	/**
	 * 找到控件
	 */
	private void initViews(){
		chatView = findViewById(R.id.rlChat);
		guideView = findViewById(R.id.rlGuideToDr);
		chatView.setOnClickListener(this);
		guideView.setOnClickListener(this);
		
		sickdesId = getIntent().getStringExtra("sickdesId"); //获取病情id
		doctorId = getIntent().getStringExtra("doctorId"); //获取医生id
		type = getIntent().getIntExtra("type", 0);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlChat: //立刻提问点击
			intent = new Intent(context, ChatActivity.class); //跳转到聊天页面
			intent.putExtra("sickdesId", sickdesId);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.rlGuideToDr: //预约医生点击
			intent = new Intent(context, QuickSeeADoctorActivity.class); //跳转到快速看医生页面
			// A blank or missing doctor id is replaced with "0" before it is passed on, and the
			// field keeps "0" for later clicks.
			if(CommonUtils.isBlank(doctorId)) { //判断doctorId是不是空
				doctorId = "0";
			}
			intent.putExtra("doctorId", doctorId);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	

}

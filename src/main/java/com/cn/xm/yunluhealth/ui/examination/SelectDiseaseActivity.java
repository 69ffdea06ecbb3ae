/*
 * Lets the user tick common diseases and hands the choice back to the caller as a result. Loading
 * starts in initData through LoginManager with DiseaseSelectListener, which is built with this
 * activity; loadCallback and clickListener are kept as fields for such listeners. Submit copies
 * the id and name of each ticked disease into new AllItems objects. When the list is not empty, it
 * returns them under "list" with RESULT_OK and finishes. Back returns RESULT_CANCELED, which
 * FindDoctorExaActivity ignores.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.SelectableItemAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

public class SelectDiseaseActivity extends BaseActivity   implements View.OnClickListener{
	
	ListView diseaseListView;
	private EditText otherInput;
	ArrayList<AllItems> allDiseases;
	SelectableItemAdapter diseaseAdapter;
	private int examTag;
	private ArrayList<AllItems> selectedDiseases;
	
	//网路请求回调
	AjaxCallBack<String> loadCallback = new SelectDiseaseCallback(this);
	//列表点击
	View.OnClickListener clickListener = new DiseaseItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freq_disease_activity);
		setCenterTitleResourceAndClear(R.string.freq_disease);
		setLeftBackIcon(R.drawable.regist_back);
		
		initView();
		initData();
	}
	
	private void initView() {
		
		//右 提交按钮
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);
		
		diseaseListView = (ListView) findViewById(R.id.lv);
		otherInput = (EditText) findViewById(R.id.etOther);
	}
	
	private void initData() {
		examTag = getIntent().getIntExtra("tag", 0);
		allDiseases = new ArrayList<>();
		selectedDiseases = new ArrayList<>();
		LoginManager.ensureValidToken(context, new DiseaseSelectListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right: //右按钮，提交数据
			submit();
			break;

		default:
			break;
		}
	}
	
	// 提交 、返回数据 
	private void submit() {
		// selectedDiseases is never cleared here. A non-empty pass finishes the screen, so a
		// second submit only follows a pass that left it empty.
		for (int i = 0; i < allDiseases.size(); i++) {
			if (allDiseases.get(i).isSelected() == true) {
				// Only the id and name are copied, so the returned items carry no selected flag.
				AllItems allItems = new AllItems();
				allItems.setId(allDiseases.get(i).getId());
				allItems.setName(allDiseases.get(i).getName());
				selectedDiseases.add(allItems);
			}
		}
		if (selectedDiseases.size() != 0) {
			Intent intent = new Intent(activity, FindDoctorExaActivity.class);
			intent.putExtra("list", selectedDiseases);
			setResult(RESULT_OK, intent);
			finish();
		}
		else if(selectedDiseases.size() == 0){
			CommonUtils.showToast(context, "平常常有病症请至少选择一项");
		}
	}
	
	/** 
	 * 点击返回自动返回之前页面并传过去数值
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(activity, FindDoctorExaActivity.class);
		// The list is attached, but the caller reads results only for RESULT_OK, so its earlier
		// selection stays as it was.
		intent.putExtra("list", selectedDiseases);
		setResult(RESULT_CANCELED, intent);
		finish();
		super.onBackPressed();
	}
}

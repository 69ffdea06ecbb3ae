/*
 * Lets the user pick diseases from a grid so that matching checks and prices can be fetched. When
 * a network is available, loading goes through LoginManager with IntelligentLoadListener;
 * otherwise a retry view replaces the reminder texts. Submit builds a comma-separated string of
 * the selected ids and, when it is not empty and a network is available, fetches a token with
 * IntelligentSubmitListener. The callbacks and click listener are fields built with this activity,
 * for the listener classes that use them. The screen closes on an EventBus map keyed exaFirstHome.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.ui.examination.adapter.IntelligentExamAdapter;
import com.cn.xm.yunluhealth.ui.widget.MyGridView;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.Map;

/**
 * 智能导医
 */
public class IntelligentExaActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView reminderText;
	private TextView selectText;
	MyGridView diseaseGrid;
	ArrayList<AllItems> diseaseList;
	IntelligentExamAdapter diseaseAdapter;
	private StringBuffer selectedIds;
	String selectedIdText;
	ArrayList<AllItems> selectedItems;
	private View networkView;
	Dialog loadingDialog;
	int exaType = 2;
	// 网络请求回调
	AjaxCallBack<String> loadCallback = new IntelligentItemsCallback(this);
	// 点击事件监听
	View.OnClickListener clickListener = new IntelligentItemClickListener(this);
	// 检查 提交
	AjaxCallBack<String> submitCallback = new IntelligentPriceListCallback(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exa_intelligent);
		setCenterTitleResourceAndClear(R.string.intelligent_exa);
		setLeftBackIcon(R.drawable.regist_back);
		setRightButtonText(R.string.commit);
		setRightClickListener(this);
		initView();
		initData();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		reminderText = (TextView) findViewById(R.id.tvReminder);
		selectText = (TextView) findViewById(R.id.tvSelect);
		diseaseGrid = (MyGridView) findViewById(R.id.gvDisease);
		networkView = findViewById(R.id.rlNetWork);
		networkView.setOnClickListener(this);
	}

	private void initData() {
		// Each call, including a retry, replaces diseaseList with an empty list, so submit finds
		// nothing selected until the list is filled again.
		diseaseList = new ArrayList<>();
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			networkView.setVisibility(View.VISIBLE);
			reminderText.setVisibility(View.GONE);
			selectText.setVisibility(View.GONE);
		} else {
			networkView.setVisibility(View.GONE);
			reminderText.setVisibility(View.VISIBLE);
			selectText.setVisibility(View.VISIBLE);
			LoginManager.ensureValidToken(context, new IntelligentLoadListener(
					this));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right: // 右按钮
			submit();
			break;
		case R.id.rlNetWork:// 网络不给力重新加载
			// A tap on the retry view does nothing while the network is still down.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				initData();
			}
			break;

		default:
			break;
		}

	}

	// 提交诊断结果、显示检查价格列表
	private void submit() {
		selectedIds = new StringBuffer("");
		for (int i = 0; i < diseaseList.size(); i++) {
			if (diseaseList.get(i).isSelected() == true) {
				selectedIds.append(diseaseList.get(i).getId() + ",");
			}
		}
		if (!selectedIds.toString().equals("")) {
			// Drops the trailing comma, so ids 3 and 9 give "3,9".
			selectedIdText = selectedIds.substring(0, selectedIds.length() - 1);
		} else {
			selectedIdText = "";
		}
		if (selectedIdText.equals("")) {
			CommonUtils.showToast(activity, "平常常有病症请至少选择一项");
		} else {
			// Without a network the submit is dropped silently.
			if (NetworkUtils.isNetworkAvailable(activity)) {
				LoginManager.ensureValidToken(context, new IntelligentSubmitListener(
						this));
			}
		}
	}

	/**
	 * Any Map event with the key exaFirstHome finishes this screen.
	 */
	public void onEventMainThread(Map<String, Object> data) {
		if (data.containsKey("exaFirstHome")) {
			activity.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}

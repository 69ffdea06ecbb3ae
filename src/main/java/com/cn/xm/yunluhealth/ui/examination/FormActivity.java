/*
 * Shows the check items passed in the "medicalList" extra, all of them preselected, and lets the
 * user untick items through FormItemClickListener. Submit gathers the still-selected ids into a
 * comma string and a matching list of Price objects. It then opens ExaPriceListActivity with them
 * and the "tag" passed to this screen. Like the other examination screens, it is registered on
 * EventBus and closes on an event map keyed exaFirstHome.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.AllItems;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.ui.examination.adapter.AllItemsAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 导医填写表单
 */

public class FormActivity extends BaseActivity implements View.OnClickListener {
	// 初始化控件
	private TextView formTextView;
	private ListView sickItemList;
	AllItemsAdapter sickItemAdapter;

	// 初始化数据
	// 诊断结果
	ArrayList<AllItems> medicalList;
	private StringBuffer selectedIds;
	private String medicalIds;
	// 点击提交标志
	private int examTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exa_intelligent_form);
		setCenterTitleResourceAndClear(R.string.exa_title);
		setRightClickListener(this);
		setLeftBackIcon(R.drawable.regist_back);

		initView();
		initData();
		EventBus.getDefault().register(this);
	}

	private void initView() {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(" 提交 ");
		rightButton.setBackgroundResource(R.drawable.btn_commit);
		rightButton.setOnClickListener(this);

		formTextView = (TextView) findViewById(R.id.tvForm);
		sickItemList = (ListView) findViewById(R.id.lvSickItem);
		// 用于去掉按下去的灰色背景颜色
		sickItemList.setCacheColorHint(Color.TRANSPARENT);
	}

	private void initData() {
		// Defaults to 0 when the caller sets no tag, and is passed on unchanged to the price list.
		examTag = getIntent().getIntExtra("tag", 0);
		// 传送过来的检查列表
		medicalList = (ArrayList<AllItems>) getIntent().getSerializableExtra(
				"medicalList");
		// With a null or empty list no adapter is set, and a later submit finds nothing selected
		// and shows the toast.
		if (medicalList != null && medicalList.size() > 0) {
			for (int i = 0; i < medicalList.size(); i++) {
				// Every item starts selected, so by default submit sends the whole list.
				medicalList.get(i).setSelected(true);
			}
			sickItemAdapter = new AllItemsAdapter(medicalList, context, itemClickListener);
			sickItemList.setAdapter(sickItemAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right: // 右按钮，提交数据
			submit();
			break;

		default:
			break;
		}
	}

	// 给每一项检查信息添加点击事件
	View.OnClickListener itemClickListener = new FormItemClickListener(FormActivity.this);

	
	// 提交跳报价列表
	private void submit() {
		selectedIds = new StringBuffer("");
		ArrayList<Price> idList = new ArrayList<Price>();
		int selectedCount = 0;
		// The comma string and idList are built in the same pass, so they hold the same ids in the
		// same order. Without a list nothing is selected.
		for (int i = 0; medicalList != null && i < medicalList.size(); i++) {
			if (medicalList.get(i).isSelected()) {
				selectedCount ++;
				selectedIds.append(medicalList.get(i).getId() + ",");
				Price pr = new Price();
				pr.setMedicalid(medicalList.get(i).getId());
				idList.add(pr);
			}
		}
		if (!selectedIds.toString().equals("")) {
			// Drops the trailing comma: ids 12 and 15 give "12,15," and then "12,15".
			medicalIds = selectedIds.substring(0, selectedIds.length() - 1);
		} else {
			medicalIds = "";
		}
		// The count decides, not the string, so the check stays correct whatever the ids look
		// like.
		if(selectedCount == 0){
			CommonUtils.showToast(context, "请至少选择一项");
		}
		else {
			Intent priceIntent = new Intent(activity,
					ExaPriceListActivity.class);
			priceIntent.putExtra("medicalid", medicalIds);
			// idList holds one Price per selected item, in the same order as the ids in medicalid.
			priceIntent.putExtra("idList", idList);
			priceIntent.putExtra("tag", examTag);
			startActivity(priceIntent);
		}
	}
	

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

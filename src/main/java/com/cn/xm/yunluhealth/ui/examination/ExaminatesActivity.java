/*
 * Read-only list of the examinees passed in the "values" extra, with a head count shown above it.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Examinate;
import com.cn.xm.yunluhealth.ui.examination.adapter.ExaminateDetailAdapter;

import java.util.ArrayList;

public class ExaminatesActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examinates);
		setCenterTitleResourceAndClear(R.string.exa_examinates);
		setLeftBackIcon(R.drawable.regist_back);
		initViews();
		examinates = (ArrayList<Examinate>) getIntent().getSerializableExtra(
				"values");
		// With a null or empty list, neither the count nor the adapter is set, so the layout keeps
		// its own content.
		if (examinates != null && examinates.size() > 0) {
			// For example, three entries show 共: 3 人.
			numView.setText("共: " + examinates.size() + " 人");
			adapter = new ExaminateDetailAdapter(context, examinates);
			listView.setAdapter(adapter);
		}
	}

	// 控件
	private TextView numView;
	private ListView listView;

	private void initViews() {
		numView = (TextView) findViewById(R.id.tvNum);
		listView = (ListView) findViewById(R.id.lvExaPersonList);
	}

	private ArrayList<Examinate> examinates;

	private ExaminateDetailAdapter adapter;
}

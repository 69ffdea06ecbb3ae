/*
 * Applies the marital status chosen in the item dialog by storing an index and the matching label
 * on the activity.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog;

class BasicInfoMaritalListener implements ItemSelectDialog.OnItemSelectedListener {

	final BasicInformationActivity activity;
	BasicInfoMaritalListener(BasicInformationActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onItemSelected(View v) {
		switch (v.getId()) {
		// unmarried maps to index 0 and married to 1; any other view id leaves both the index and
		// the label unchanged.
		case R.id.unmarried:
			activity.maritalIndex = 0;
			activity.maritalText.setText("未婚");
			break;
		case R.id.married:
			activity.maritalIndex = 1;
			activity.maritalText.setText("已婚");
			break;
		default:
			break;
		}
	}

	
	
}

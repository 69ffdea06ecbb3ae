/*
 * Records the marital status chosen in the item dialog, both as a code and as the label text.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.ui.widget.ItemSelectDialog;

class MaritalStatusListener implements ItemSelectDialog.OnItemSelectedListener {

	final ExaEditInfoAcitivty activity;

	MaritalStatusListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(View view) {
		// Married stores 1 and unmarried stores 0. Any other view id leaves the previous code and
		// label unchanged.
		switch (view.getId()) {
		case R.id.married:
			activity.defaultMarital = 1;
			activity.maritalView.setText("已婚");
			break;

		case R.id.unmarried:
			activity.defaultMarital = 0;
			activity.maritalView.setText("未婚");
			break;
		}

	}

}

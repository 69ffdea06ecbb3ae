/*
 * Mirrors the other gender listener: checking this box unchecks boyCheck, and unchecking it has no
 * effect on the other box.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.widget.CompoundButton;

class BasicInfoOtherCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BasicInformationActivity activity;
	BasicInfoOtherCheckedListener(BasicInformationActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.boyCheck.setChecked(false);
		} 
	}

}

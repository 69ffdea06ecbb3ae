/*
 * Keeps the two gender check boxes exclusive: checking this box unchecks girlCheck, while
 * unchecking it changes nothing, so both boxes may end up unchecked.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.widget.CompoundButton;

class BasicInfoCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final BasicInformationActivity activity;
	BasicInfoCheckedListener(BasicInformationActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.girlCheck.setChecked(false);
		}
	}

}

/*
 * Keeps the sex check boxes exclusive by clearing the girl box whenever the box this listener
 * watches becomes checked.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.widget.CompoundButton;

class UncheckGirlListener implements CompoundButton.OnCheckedChangeListener {

	final ExaEditInfoAcitivty activity;

	UncheckGirlListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		// Reacting only to checked avoids the two listeners re-triggering each other when a box is
		// cleared.
		if (ischecked == true) {
			activity.girlCheckBox.setChecked(false);
		}

	}

}

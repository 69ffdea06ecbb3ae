/*
 * Keeps the sex check boxes exclusive by clearing the boy box whenever the box this listener
 * watches becomes checked.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.widget.CompoundButton;

class UncheckBoyListener implements CompoundButton.OnCheckedChangeListener {

	final ExaEditInfoAcitivty activity;

	UncheckBoyListener(ExaEditInfoAcitivty activity) {
		this.activity = activity;
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		// Only a change to checked acts, so unchecking never sets the other box and the two can
		// both end up clear.
		if (ischecked == true) {
			activity.boyCheckBox.setChecked(false);
		}

	}

}

/*
 * Finishes the TelBookActivity's activity when the dialog is clicked, whichever button was
 * pressed.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class TelBookDialogCloseListener implements DialogInterface.OnClickListener {
	final TelBookActivity activity;
	TelBookDialogCloseListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.activity.finish();
	}
}

/*
 * Dismisses the dialog it is attached to when a button is pressed; the start handler it holds is
 * not used.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class RecordPermissionDialogListener implements DialogInterface.OnClickListener {
	final RecordStartHandler owner;

	RecordPermissionDialogListener(RecordStartHandler recorder) {
		this.owner = recorder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

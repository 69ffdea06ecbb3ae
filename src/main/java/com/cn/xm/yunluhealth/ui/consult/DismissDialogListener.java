/*
 * Dismisses whichever dialog it is attached to when a button is pressed; the recorder helper it
 * holds is not used.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final VoiceRecordHelper owner;

	DismissDialogListener(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

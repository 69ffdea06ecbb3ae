/*
 * Finishes the booking activity when the call-time dialog from TelBookOrderResultListener is
 * confirmed, reached through that listener.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.DialogInterface;

class TelBookDialogOkListener implements DialogInterface.OnClickListener {
	final TelBookOrderResultListener parent;
	TelBookDialogOkListener(TelBookOrderResultListener parent){
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.activity.finish();
	}
}

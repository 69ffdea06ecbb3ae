/*
 * Default negative-button action that only dismisses the dialog; showCancelableDialog uses it when
 * no listener is given.
 */
package com.cn.xm.yunluhealth.util;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框
 */
class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}

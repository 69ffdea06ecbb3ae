/*
 * Handles cancel on the forced-update prompt: it sets the manager's cancelled flag and finishes
 * every activity in its activity stack, without dismissing the dialog itself.
 */
package com.cn.xm.yunluhealth.util;

import android.content.DialogInterface;

/**
 * 强制更新时点击“取消”
 *
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {
	UpdateManager manager;

	CancelUpdateListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.cancelled = true;
		manager.activityStack.finishAllActivities();
	}

}

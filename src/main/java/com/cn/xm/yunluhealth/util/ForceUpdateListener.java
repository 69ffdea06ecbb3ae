/*
 * Handles Update now on the forced-update prompt: it closes the prompt, then shows the download
 * progress dialog, which starts the download.
 */
package com.cn.xm.yunluhealth.util;

import android.content.DialogInterface;

/**
 * 强制更新时点击“现在更新”，显示下载对话框
 */
class ForceUpdateListener implements DialogInterface.OnClickListener {
	UpdateManager manager;

	ForceUpdateListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.showDownloadDialog();
	}
}

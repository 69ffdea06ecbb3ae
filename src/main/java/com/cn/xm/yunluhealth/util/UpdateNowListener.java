/*
 * Handles Update now on the optional-update prompt: it closes the prompt and opens the download
 * progress dialog, which starts the download.
 */
package com.cn.xm.yunluhealth.util;

import android.content.DialogInterface;

/**
 * 点击“现在更新”，显示下载对话框
 */
class UpdateNowListener implements DialogInterface.OnClickListener {
	UpdateManager manager;

	UpdateNowListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.showDownloadDialog();
	}
}

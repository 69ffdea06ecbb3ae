/*
 * Handles update messages on the looper of the thread that built it, and touches the manager's
 * views there. Code 11 copies manager.progress into the bar. Code 12 closes the progress dialog
 * and installs the APK. Code 13 shows a long network-lost toast. Other codes are ignored.
 */
package com.cn.xm.yunluhealth.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
    final UpdateManager manager;

    UpdateHandler(UpdateManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                manager.progressBar.setProgress(manager.progress);
                break;
            case 12:
                // 下载完成后关闭对话框
                if (manager.progressDialog != null)
                    manager.progressDialog.dismiss();
                // 安装apk包
                manager.installApk();
                break;
            case 13:
                Toast.makeText(manager.activity, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                break;

        }
    }
}

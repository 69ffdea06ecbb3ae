/*
 * Streams an APK from the manager's download URL into its apk path on a worker thread, reporting
 * progress and outcome through the manager's handler. The task reads downloadUrl, updateDir,
 * apkPath and cancelled from the shared UpdateManager. Before each progress message it writes the
 * manager's progress field, so the handler reads the value this thread just set. Those manager
 * fields must be filled in before run starts.
 */
package com.cn.xm.yunluhealth.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {

    UpdateManager manager;

    ApkDownloadTask(UpdateManager updateManager) {
        this.manager = updateManager;
    }

    @Override
    public void run() {

        try {
            URL url = new URL(manager.downloadUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();
            // The byte total is the progress denominator; for example, 51200 bytes read of 102400
            // gives progress (int)(0.5 * 100) = 50.
            int length = con.getContentLength();
            InputStream is = con.getInputStream();
            File file = new File(manager.updateDir);
            // File.mkdir creates only the last directory level, so the parent of updateDir must
            // already exist for the output stream below to open.
            if (!file.exists()) {
                file.mkdir();
            }
            String apkFile = manager.apkPath;
            File ApkFile = new File(apkFile);
            FileOutputStream fos = new FileOutputStream(ApkFile);
            int count = 0;
            byte buf[] = new byte[1024];

            // The loop ends at end of stream, when read returns -1, or when another thread sets
            // cancelled; cancelled is checked only after a chunk has been written.
            do {
                int numread = is.read(buf);
                count += numread;
                // 计算进度条位置
                manager.progress = (int) (((float) count / length) * 100);
                // 更新进度
                manager.handler.sendEmptyMessage(11);
                if (numread <= 0) {
                    // 下载完成 停止下载 提示安装
                    manager.handler.sendEmptyMessage(12);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!manager.cancelled);// 点击取消就停止下载.
            fos.close();
            is.close();

        } catch (Exception e) {
            // 下载异常
            manager.handler.sendEmptyMessage(13);
            e.printStackTrace();

        }

    }
}

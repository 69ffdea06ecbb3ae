/*
 * Drives an in-app update. showUpdateDialog asks the user, and the listener classes call back into
 * showDownloadDialog. That method shows a progress dialog and runs ApkDownloadTask on a new
 * thread. The package-private fields cancelled, progress, progressBar and progressDialog are
 * shared with those listeners, UpdateHandler and the download task. With forceUpdate set, cancel
 * on the prompt finishes all activities, and the download dialog has no cancel button.
 */
package com.cn.xm.yunluhealth.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.cn.xm.yunluhealth.R;

import java.io.File;

/**
 * 下载更新
 */
public class UpdateManager {
    Activity activity;
    AlertDialog progressDialog;
    ProgressBar progressBar;
    String downloadUrl;
    private String versionName;
    /**
     * 保存文件路径
     */
    String updateDir = "/sdcard/updateAPK/";
    /**
     * Built when the field is initialised from updateDir's starting value, so changing updateDir
     * later does not move apkPath.
     */
    String apkPath = updateDir + "apkName" + ".apk";

    /**
     * 标识：取消下载
     */
    boolean cancelled = false;
    int progress;
    ActivityStack activityStack;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private boolean forceUpdate = true;

    public UpdateManager(Activity activity, String versionName, String downloadUrl, boolean forceUpdate, ActivityStack activityStack) {
        super();
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.activityStack = activityStack;
    }

    // 显示更新提醒对话框，让用户选择是否更新
    public void showUpdateDialog() {

        // An optional update offers Update now plus the default cancel that only dismisses. A
        // forced update pairs Update now with a cancel that closes every activity.
        if (!forceUpdate) {
            CommonUtils.showConfirmDialog(activity, "提示 ", "发现新版本 ：" + versionName,
                    "现在更新", new UpdateNowListener(this));
        } else {
            CommonUtils.showDialogWithExtraButton(activity, "强制更新提示 ", "发现新版本 ：" + versionName,
                    "现在更新", new ForceUpdateListener(this), "取消", new CancelUpdateListener(this));
        }

    }


    /**
     * 显示下载进度对话框
     */
    @SuppressLint("InflateParams") public void showDownloadDialog() {
        // 构造进度对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("正在更新");

        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.softupdate_progress, null);
        // Assigned before startDownload runs, so the bar exists when UpdateHandler applies
        // progress.
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);

        if (!forceUpdate) {
            builder.setNegativeButton("取消", new CancelDownloadListener(this));
        }
        progressDialog = builder.create();
        // Back presses cannot close the dialog. Without the cancel button in forced mode, it
        // closes only when UpdateHandler handles the completion message.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // 下载文件
        startDownload();
    }

    public void startDownload() {
        new Thread(new ApkDownloadTask(this)).start();
    }

    /**
     * 安装apk
     */
    public void installApk() {
        // Returns quietly when no file exists at apkPath. Otherwise it opens the system package
        // installer on a file URI in a new task.
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        activity.startActivity(i);
    }

    /**
     * Created during construction on that thread's looper, so UpdateManager must be built on the
     * UI thread for UpdateHandler to update views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);
}

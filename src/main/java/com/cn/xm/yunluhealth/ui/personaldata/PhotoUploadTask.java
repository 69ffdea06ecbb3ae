/*
 * Starts an avatar upload by running a token check; PhotoUploadCallback then performs the upload
 * with this task's activity.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.util.LoginManager;

class PhotoUploadTask implements Runnable {

    final EditPersonInfoActivity activity;

    PhotoUploadTask(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginManager.ensureValidToken(activity.context, new PhotoUploadCallback(this));
    }
}

/*
 * Second step of the avatar upload that PhotoUploadTask starts. After a token check, unless the
 * token is "false", it shows an uploading dialog and sends the photo at photoPath, with its file
 * prefix stripped, for the stored login's id. activity.photoUploadCallback handles the reply.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.YunluApi;

class PhotoUploadCallback implements PairCallback {

    final PhotoUploadTask parentTask;

    PhotoUploadCallback(PhotoUploadTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void accept(String token, String userId) {
        // With a "false" token nothing is sent and no dialog is shown.
        if (!token.equals("false")) {
            // A new dialog replaces loadingDialog, so whatever later dismisses loadingDialog
            // closes this one.
            parentTask.activity.loadingDialog = CommonUtils.showMessageDialog(parentTask.activity.context, parentTask.activity.context.getResources().getString(R.string.uploading_pic));
            parentTask.activity.loadingDialog.show();
            // The user id comes from the stored login rather than the userId argument passed in.
            YunluApi.modifyPhoto(parentTask.activity.photoUploadCallback, token, CommonUtils.stripFilePrefix(parentTask.activity.photoPath), LoginManager.loadLogin(parentTask.activity.context).getId());
        }
    }
}

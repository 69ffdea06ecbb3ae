/*
 * Shows an uploading dialog, sends the photo with the token and the stored login id through
 * avatarUploadCallback, and shows the local image in the avatar view.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Uploads the photo saved by the task. token "false" skips the upload, but the login keeps the new
 * name.
 */
class BasicInfoUploadCallback implements PairCallback {
	
	final BasicInfoPhotoTask task;
	BasicInfoUploadCallback(BasicInfoPhotoTask task) {
		this.task=task;
	}
	
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// The new dialog replaces activity.loadingDialog, so any code that later dismisses
			// that field closes this one.
			task.activity.loadingDialog = CommonUtils.showMessageDialog(
					task.activity.context, task.activity.context.getResources().getString(R.string.uploading_pic));
			task.activity.loadingDialog.show();
			YunluApi.modifyPhoto(task.activity.avatarUploadCallback, token, CommonUtils.stripFilePrefix(task.activity.photoPath), LoginManager.loadLogin(task.activity.context).getId());
			// The image is displayed right after the request is sent, without waiting for the
			// server's reply.
			ImageLoader.getInstance().displayImage(CommonUtils.stripFilePrefix(task.activity.photoPath),task.activity.iconView,task.activity.displayOptions);// 显示图片
		}	
	}

}

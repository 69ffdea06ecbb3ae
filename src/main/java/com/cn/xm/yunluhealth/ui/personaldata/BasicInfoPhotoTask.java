/*
 * Saves the chosen avatar bitmap to a local file, records the file name in the stored login, then
 * asks for a valid token so BasicInfoUploadCallback can upload it.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.util.BitmapUtil;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;

class BasicInfoPhotoTask implements Runnable {

	final BasicInformationActivity activity;
	BasicInfoPhotoTask(BasicInformationActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		// 将bitmap 写入本地文件
		activity.photoPath = BitmapUtil.saveBitmap(activity.avatarBitmap);
		// A blank path means the bitmap could not be written; the task stops here and the login is
		// left unchanged.
		if (CommonUtils.isBlank(activity.photoPath)) {
			CommonUtils.showToastRes(activity.context, R.string.msg_nosdcard);
			return;
		}
		// 将图片文件名保存到登录信息，并上传服务器
		Login login = LoginManager.loadLogin(activity.context);
		login.setPhoto(CommonUtils.stripFilePrefix(activity.photoPath));
		// The login is saved before the token check, so it keeps the new photo even if the upload
		// never happens.
		LoginManager.saveLogin(activity.context, login);
		LoginManager.ensureValidToken(activity.context, new BasicInfoUploadCallback(this));
	}

}

/*
 * Handles the avatar-upload response. It closes the uploading dialog. For status "1" it shows the
 * returned photo URL in iconView, writes the URL into both the stored login and the activity's
 * in-memory login, and toasts success. Any other status toasts the server's message, and a failure
 * toasts a network error.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.PhotoWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 完成上传图像之后的回调函数
 *
 */
class PhotoUploadResponseCallback extends AjaxCallBack<String> {
    final EditPersonInfoActivity activity;

    PhotoUploadResponseCallback(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        PhotoWrapper wrapper = new Gson().fromJson(t, PhotoWrapper.class);
        activity.loadingDialog.dismiss();
        if (wrapper.getStatus().equals("1")) {
            ImageLoader.getInstance().displayImage(wrapper.getData().getPhoto(), activity.iconView, activity.avatarOptions);
            // Both copies are updated: the stored one serves later loadLogin calls, and
            // activity.login is what the profile-save event posts.
            Login l = LoginManager.loadLogin(activity.context);
            l.setPhoto(wrapper.getData().getPhoto());
            activity.login.setPhoto(wrapper.getData().getPhoto());
            LoginManager.saveLogin(activity.context, l);
            CommonUtils.showToastRes(activity.context, R.string.upload_pic_success);
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

/*
 * Handles the reply to a profile photo upload. Both outcomes dismiss the loading dialog. On status
 * "1" the returned photo URL is shown in the icon view, written into both the saved login and the
 * screen's login, and a success toast appears. Other statuses show the server message.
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

class UploadPhotoCallback extends AjaxCallBack<String> {

    final BasicInformationActivity activity;

    UploadPhotoCallback(BasicInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.loadingDialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        activity.loadingDialog.dismiss();
        PhotoWrapper wrapper = new Gson().fromJson(t, PhotoWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            ImageLoader.getInstance().displayImage(wrapper.getData().getPhoto(), activity.iconView, activity.displayOptions);
            Login login = LoginManager.loadLogin(activity.context);
            login.setPhoto(wrapper.getData().getPhoto());
            // Both copies get the new photo: the saved login for later screens and the screen's
            // login for the open form. activity.login must therefore be non-null when an upload
            // succeeds.
            activity.login.setPhoto(wrapper.getData().getPhoto());
            LoginManager.saveLogin(activity.context, login);
            CommonUtils.showToastRes(activity.context, R.string.upload_pic_success);
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

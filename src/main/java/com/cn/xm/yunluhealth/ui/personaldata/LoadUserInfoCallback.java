/*
 * Handles the reply to the user info request on the basic information screen. A failure logs the
 * message and shows a network error toast. A reply with status "1" stores the login data and fills
 * the form fields, and any other status shows the server's message.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.LoginWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class LoadUserInfoCallback extends AjaxCallBack<String> {

    final BasicInformationActivity activity;

    LoadUserInfoCallback(BasicInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // No loading dialog is dismissed on failure, unlike the photo upload callback.
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        LogUtil.logMessage(s);
        LoginWrapper wrapper = new Gson().fromJson(s, LoginWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            activity.login = wrapper.getData();
            activity.fillFieldsFromLogin();
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}

/*
 * Handles the reply to a password change. Status "1" shows a success toast and stores the new
 * password in preferences under "psw". Other statuses show the server message, and network
 * failures show an error toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class ModifyPswSaveCallback extends AjaxCallBack<String> {
    final ModifyPswActivity activity;

    ModifyPswSaveCallback(ModifyPswActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        EntityWrapper wrapper = new Gson().fromJson(t,EntityWrapper.class);
        if(wrapper.getStatus().equals("1")){
            CommonUtils.showToastRes(activity.context, R.string.modify_success);
            // The stored value is activity.newPsw as typed, while ModifyPswSubmitCallback sends
            // its md5 hash to the server. The screen stays open after success.
            PreferenceUtils.saveString("psw", activity.newPsw, activity.context);
        }else{
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

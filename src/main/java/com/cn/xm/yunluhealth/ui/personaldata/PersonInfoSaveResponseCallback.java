/*
 * Handles the save-profile response. The dialog is closed first. Status "1" posts the login on the
 * default EventBus, finishes the activity and toasts success. Any other status toasts the server's
 * message, and a failure toasts a network error.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.HashMap;

/**
 * 保存个人资料完成之后的回调函数
 *
 */
class PersonInfoSaveResponseCallback extends AjaxCallBack<String> {
    final EditPersonInfoActivity activity;
    
    PersonInfoSaveResponseCallback(EditPersonInfoActivity activity) {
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
        EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            HashMap<String, Login> map = new HashMap<String, Login>();
            // Subscribers receive a HashMap whose "userName" entry is the whole in-memory Login
            // object, not a name string.
            map.put("userName", activity.login);
            EventBus.getDefault().post(map);
            // The toast is shown after finish() through the finishing activity, so it appears
            // while the screen closes.
            activity.activity.finish();
            CommonUtils.showToastRes(activity.activity, R.string.modify_personinfo);
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}

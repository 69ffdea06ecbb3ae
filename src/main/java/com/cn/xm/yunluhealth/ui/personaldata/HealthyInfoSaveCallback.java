/*
 * Handles the reply to saving health info. On status "1" it either returns RESULT_OK and closes
 * the screen or moves on to LivingHabitsActivity, depending on activity.type. Other statuses show
 * the server message, and network failures show an error toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Activity;
import android.content.Intent;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class HealthyInfoSaveCallback extends AjaxCallBack<String> {
    final HealthyInfoActivity activity;

    HealthyInfoSaveCallback(HealthyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);
        if (wrapper.getStatus().equals("1")) {

            // A type of 1111 ends the flow here. Any other type opens LivingHabitsActivity with
            // the login passed as the "data" extra, and this screen is not finished, so it stays
            // on the back stack.
            if (activity.type == 1111) {
                activity.activity.setResult(Activity.RESULT_OK);
                activity.activity.finish();
            } else {
                Intent intent = new Intent(activity.activity, LivingHabitsActivity.class);
                intent.putExtra("data", activity.login);
                activity.activity.startActivity(intent);
            }
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}

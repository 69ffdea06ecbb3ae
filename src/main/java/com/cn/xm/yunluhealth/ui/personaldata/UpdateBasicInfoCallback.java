/*
 * Handles the reply to saving the basic profile. On status "1" it copies name, age, sex, job and
 * birthday from the screen into the stored login and saves it. Then it leaves the screen with
 * RESULT_OK when type is 1111. Otherwise it opens the main screen when doctorId is blank, or that
 * doctor's page when it is not. Other statuses show the server message, and failures show a
 * network error toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.app.Activity;
import android.content.Intent;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class UpdateBasicInfoCallback extends AjaxCallBack<String> {

    final BasicInformationActivity activity;

    UpdateBasicInfoCallback(BasicInformationActivity activity) {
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
        LogUtil.logMessage(t);
        EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            // The saved login is reloaded and edited, not the screen's login field, so its other
            // saved fields keep their stored values.
            Login login = LoginManager.loadLogin(activity.context);
            login.setName(activity.realName);
            login.setOld(activity.age);
            login.setSex(activity.sex);
            login.setJob(activity.profession);
            login.setBirthday(activity.birthday);
            LoginManager.saveLogin(activity.context, login);
            // With type 1111 the screen only returns RESULT_OK to the screen that started it and
            // opens nothing new.
            if (activity.type == 1111) {
                activity.activity.setResult(Activity.RESULT_OK);
                activity.activity.finish();
            } else {
                // A blank doctorId leads to MainActivity. A set doctorId leads to DoctorActivity,
                // which gets the id under the all-lower-case key "doctorid".
                if (CommonUtils.isBlank(activity.doctorId)) {
                    activity.intent = new Intent(activity.activity, MainActivity.class);
                    activity.activity.startActivity(activity.intent);
                    activity.activity.finish();
                } else {
                    activity.intent = new Intent(activity.activity, DoctorActivity.class);
                    activity.intent.putExtra("doctorid", activity.doctorId);
                    activity.activity.startActivity(activity.intent);
                    activity.activity.finish();
                }
            }
        } else {
            CommonUtils.showToast(activity.activity, wrapper.getMsg());
        }
    }
}

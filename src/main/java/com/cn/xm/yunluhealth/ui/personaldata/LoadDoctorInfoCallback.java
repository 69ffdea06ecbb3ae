/*
 * Handles the reply to the doctor info request on the disease description screen. Both outcomes
 * dismiss the loading dialog. A failure also shows a network error toast, and a success parses the
 * JSON and keeps the doctor when the status is "1".
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.DoctorInfoWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class LoadDoctorInfoCallback extends AjaxCallBack<String> {

    final DiseaseDescribeActivity activity;

    LoadDoctorInfoCallback(DiseaseDescribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        activity.loadingDialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        activity.loadingDialog.dismiss();
        LogUtil.logMessage("DiseaseDescribeActivity\n" + t);
        DoctorInfoWrapper wrapper = new Gson().fromJson(t, DoctorInfoWrapper.class);
        // Any other status leaves doctor as it was, and SubmitDiseaseCallback only copies the
        // doctor's name and photo when doctor is not null.
        if (wrapper.getStatus().equals("1")) {
            activity.doctor = wrapper.getData();
        }
    }
}

/*
 * Handles the HTTP response that carries one doctor's details for an OrderDetailActivity. On
 * failure it closes the progress dialog and shows a network-error toast. On success it parses the
 * JSON into a DoctorInfoWrapper, stores the doctor on the activity, and fills its photo, name,
 * specialty and profile views. The activity must create progressDialog, imageOptions and every
 * text view before the request is sent, because both paths read them directly.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.DoctorInfoWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.http.AjaxCallBack;

class DoctorInfoCallback extends AjaxCallBack<String>{
    final OrderDetailActivity activity;

    DoctorInfoCallback(OrderDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        activity.progressDialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        DoctorInfoWrapper wrapper = new Gson().fromJson(t, DoctorInfoWrapper.class);
        activity.progressDialog.dismiss();
        // Only a status of "1" fills the views. Any other status leaves them untouched and shows
        // no message, and the dialog has already been dismissed by this point.
        if(wrapper.getStatus().equals("1")){
            activity.doctor = wrapper.getData();
            // A blank field skips its setter, so that view keeps whatever it showed before.
            if (!CommonUtils.isBlank(activity.doctor.getPhoto())) {
                ImageLoader.getInstance().displayImage(activity.doctor.getPhoto(), activity.doctorIcon, activity.imageOptions);
            }
            if (!CommonUtils.isBlank(activity.doctor.getName()))
                CommonUtils.setTextOrEmpty(activity.doctorNameText, activity.doctor.getName());
            // Builds the specialty line. With both values present it reads Keshiname-Zhicheng, so
            // "A" and "B" give "A-B". With only one present the line is that value alone, and with
            // neither it becomes empty.
            StringBuffer buffer = new StringBuffer();
            if (!CommonUtils.isBlank(activity.doctor.getKeshiname()) && !CommonUtils.isBlank(activity.doctor.getZhicheng())) {
                buffer.append(activity.doctor.getKeshiname()).append("-").append(activity.doctor.getZhicheng());
            } else {
                if (!CommonUtils.isBlank(activity.doctor.getZhicheng()))
                    buffer.append(activity.doctor.getZhicheng());
                if (!CommonUtils.isBlank(activity.doctor.getKeshiname()))
                    buffer.append(activity.doctor.getKeshiname());
            }
            activity.specialtyText.setText(buffer.toString());
            if (!CommonUtils.isBlank(activity.doctor.getHospitalname()))
                CommonUtils.setTextOrEmpty(activity.hospitalText, activity.doctor.getHospitalname());
            if (!CommonUtils.isBlank(activity.doctor.getGxsign()))
                activity.signText.setText(activity.doctor.getGxsign());
            // Each of the four optional sections is hidden when blank and filled otherwise. This
            // callback never makes a hidden view visible again.
            if (CommonUtils.isBlank(activity.doctor.getDes()))
                activity.desText.setVisibility(View.GONE);
            else
                CommonUtils.setTextOrEmpty(activity.desText, "" + activity.doctor.getDes());
            if (CommonUtils.isBlank(activity.doctor.getBackground()))
                activity.backgroundText.setVisibility(View.GONE);
            else
                CommonUtils.setTextOrEmpty(activity.backgroundText, "" + activity.doctor.getBackground());
            if (CommonUtils.isBlank(activity.doctor.getJob()))
                activity.jobText.setVisibility(View.GONE);
            else
                CommonUtils.setTextOrEmpty(activity.jobText, "" + activity.doctor.getJob());
            if (CommonUtils.isBlank(activity.doctor.getResult()))
                activity.resultText.setVisibility(View.GONE);
            else
                CommonUtils.setTextOrEmpty(activity.resultText, "" + activity.doctor.getResult());
        }

    }
}

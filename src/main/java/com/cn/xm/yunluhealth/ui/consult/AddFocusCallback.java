package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * AjaxCallBack for the request to add a doctor to attention list.
 */
class AddFocusCallback extends AjaxCallBack<String> {

    final DoctorActivity activity;

    AddFocusCallback(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    /**
     * Status "1" marks the label as followed and raises fansCount, the count loaded by
     * DoctorInfoCallback, e.g. 12 shows "粉丝   13". Other statuses and failures leave the label and
     * count unchanged.
     */
    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage("addFocusICallBack:" + t);
        EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            activity.attentionLabel.setText(R.string.attentioned);
            activity.attentionLabel.setSelected(true);
            activity.fansCount++;
            activity.pentagramLabel.setText("粉丝   " + activity.fansCount);
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

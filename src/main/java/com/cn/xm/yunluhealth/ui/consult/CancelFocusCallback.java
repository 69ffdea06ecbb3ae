package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.EntityWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * AjaxCallBack for the request to cancel a doctor from attention list.
 */
class CancelFocusCallback extends AjaxCallBack<String> {

    final DoctorActivity activity;

    CancelFocusCallback(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    /**
     * This mirrors AddFocusCallback. Status "1" resets the label to unfollowed and lowers fansCount
     * by one, e.g. 13 shows "粉丝   12". Any other status only shows the server's message.
     */
    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage("cancelFocusICallBack:" + t);
        EntityWrapper wrapper = new Gson().fromJson(t, EntityWrapper.class);
        if (wrapper.getStatus().equals("1")) {
            activity.attentionLabel.setText(R.string.attention);
            activity.attentionLabel.setSelected(false);
            activity.fansCount--;
            activity.pentagramLabel.setText("粉丝   " + activity.fansCount);
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

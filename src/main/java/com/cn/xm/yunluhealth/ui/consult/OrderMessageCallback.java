/*
 * Handles the order response for OfflineActivity. It re-enables tvConfirmBuy whatever the outcome,
 * stores the parsed order wrapper on the activity and, on status "1", hands off to the payment
 * method chosen by payType.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * AjaxCallBack for the request to get order message.
 */
class OrderMessageCallback extends AjaxCallBack<String> {

    final OfflineActivity activity;

    OrderMessageCallback(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // Re-enabled on both paths, so the buy button works again after a failed request.
        activity.tvConfirmBuy.setEnabled(true);
        activity.payDialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        activity.tvConfirmBuy.setEnabled(true);
        // The wrapper is stored before either pay method runs.
        activity.orderWrapper = new Gson().fromJson(t,
                OrderMessageWrapper.class);
        if (activity.orderWrapper.getStatus().equals("1")) {
            // A payType of 1 closes payDialog before payByAlipay; any other value calls
            // payByWechat with payDialog still open.
            if (activity.payType == 1) {
                activity.payDialog.dismiss();
                activity.payByAlipay();
            } else {
                activity.payByWechat();
            }
        } else {
            activity.payDialog.dismiss();
            CommonUtils
                    .showToast(activity.activity, activity.orderWrapper.getMsg());
        }
    }
}

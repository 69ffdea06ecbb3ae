/*
 * Runs when a PairCallback delivers a token and user id. Unless the token is "false", it shows a
 * loading dialog on the ExaOrderInfoActivity and requests that activity's order details, and
 * activity.infoCallback receives the response.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ExaOrderSubmitCallback implements PairCallback {
    final ExaOrderInfoActivity activity;

    ExaOrderSubmitCallback(ExaOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            activity.dialog = CommonUtils.showLoadingDialog(activity.context);
            activity.dialog.show();
            YunluApi.getMedicalOrderDetailed(activity.infoCallback, token, activity.orderId);
        }
    }
}

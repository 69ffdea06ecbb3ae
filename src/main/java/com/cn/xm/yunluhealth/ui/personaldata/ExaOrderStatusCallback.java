/*
 * Works like ExaOrderPayCallback but shows no dialog: unless the token is "false", it sets
 * activity.loading and fetches page activity.page into ordersCallback, whose handler clears the
 * flag again.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class ExaOrderStatusCallback implements PairCallback {

    final ExaOrderActivity activity;

    ExaOrderStatusCallback(ExaOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            activity.loading = true;
            YunluApi.getMedicalOrderList(activity.ordersCallback, token, userId, activity.page + "");
        }
    }

}

/*
 * After a token check, unless the token is "false", shows a loading dialog, sets the loading flag
 * and requests page activity.page of the examination-order list. ExaOrderListCallback, through
 * activity.ordersCallback, handles the reply.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class ExaOrderPayCallback implements PairCallback {
    
    final ExaOrderActivity activity;
    
    ExaOrderPayCallback(ExaOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void accept(String token, String userId) {
        if (!token.equals("false")) {
            // The new dialog is stored in activity.dialog, so ExaOrderListCallback dismisses this
            // instance.
            activity.dialog = CommonUtils.showLoadingDialog(activity.context);
            activity.dialog.show();
            activity.loading = true;
            // The page number is sent as a string, e.g. 2 becomes "2".
            YunluApi.getMedicalOrderList(activity.ordersCallback, token, userId, activity.page + "");
        }
    }
}

package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class PayConfirmCallback implements PairCallback {

    final ExaPriceDetailsActivity activity;

    PayConfirmCallback(ExaPriceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, @SuppressWarnings("unused") String userId) {
        // token is passed to the request as its last argument. The string "false" means no dialog is
        // shown and no request is made.
        if (!token.equals("false")) {
            // Stored on the activity so its requestCallback can dismiss this same dialog when the
            // request ends.
            activity.dialog = CommonUtils.showLoadingDialog(activity.context);
            activity.dialog.show();
            // 获取该项目价格列表 用于显示
            YunluApi.getHospitalMedicalQuoteDetailed(activity.requestCallback,
                    activity.hospitalId, activity.medicalId,
                    String.valueOf(activity.pageNo), token);
        }
    }

}

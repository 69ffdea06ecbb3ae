package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.PreferenceUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

// 提交选择的检查项目到服务器端
class PriceSubmitCallback implements PairCallback {

    final ExaPriceListActivity activity;

    PriceSubmitCallback(ExaPriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String token, @SuppressWarnings("unused") String userId) {
        // token is passed to the request after the page number. The string "false" stops the dialog
        // and the request.
        if (!token.equals("false")) {
            activity.dialog = CommonUtils.showLoadingDialog(activity.context);
            activity.dialog.show();
            //调网络请求 获取价格列表 传入省市编号
            YunluApi.getHospitalMedicalQuoteList(activity.requestCallback,
                    activity.medicalId, String.valueOf(activity.pageNo), token,
                    PreferenceUtils.getString("provi", activity.context), PreferenceUtils.getString(
                            "cityId", activity.context));
        }
    }

}

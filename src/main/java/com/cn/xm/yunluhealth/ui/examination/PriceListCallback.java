/*
 * Handles the reply to the price-list request made for ExaPriceListActivity. Both outcomes dismiss
 * the activity's dialog. A success reply is parsed with Gson into PriceListWrapper. With status
 * "1" and a non-null list, the list becomes the activity's prices and is bound to its listView
 * through a new HospitalPriceAdapter. Any other status shows the server's message, and a failure
 * logs and shows the network error toast.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.PriceListWrapper;
import com.cn.xm.yunluhealth.ui.examination.adapter.HospitalPriceAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

// 网络请求 返回价格列表
class PriceListCallback extends AjaxCallBack<String> {

    final ExaPriceListActivity activity;

    PriceListCallback(ExaPriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        activity.dialog.dismiss();
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        //解析 返回数据
        activity.dialog.dismiss();
        Gson gson = new Gson();
        PriceListWrapper priceWrapper = gson.fromJson(t, PriceListWrapper.class);
        if (priceWrapper.getStatus().equals("1")) {
            // prices is reset first, so a null list leaves it empty while the listView keeps
            // whatever adapter it had.
            activity.prices = new ArrayList<>();
            // 获取该项目价格列表 用于显示
            if (priceWrapper.getData().getList() != null) {
                activity.prices = priceWrapper.getData().getList();
                // A fresh adapter is built on every success rather than updating the old one.
                activity.adapter = new HospitalPriceAdapter(activity.prices, activity);
                activity.listView.setAdapter(activity.adapter);
            }
        } else {
            CommonUtils.showToast(activity.context, priceWrapper.getMsg());
        }
    }
}

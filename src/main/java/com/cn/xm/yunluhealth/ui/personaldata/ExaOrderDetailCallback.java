/*
 * Handles the examination-order detail response for ExaOrderInfoActivity. On failure it closes the
 * activity's dialog and shows a network-error toast. On success it parses the JSON into
 * MyOrderDetailsWrapper and, for status "1", shows the hospital name, both prices, the price-item
 * list and the examinee list. It shares state by writing straight into the activity's fields
 * (order, detailAdapter, examinates, examinateAdapter), so the activity's views and dialog must
 * exist before the response arrives.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Price;
import com.cn.xm.yunluhealth.entity.wrapper.MyOrderDetailsWrapper;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.ExaminateAdapter;
import com.cn.xm.yunluhealth.ui.personaldata.adapter.PriceAdapter;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

/**
 * 加载体检订单详情完成后的回调函数。
 *
 */
class ExaOrderDetailCallback extends AjaxCallBack<String> {

    /**
     * Activity whose dialog, views and order fields this callback reads and fills in.
     */
    final ExaOrderInfoActivity activity;

    ExaOrderDetailCallback(ExaOrderInfoActivity activity) {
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
        // The dialog is closed before parsing, so it closes whatever the status turns out to be.
        activity.dialog.dismiss();
        MyOrderDetailsWrapper wrapper = new Gson().fromJson(t, MyOrderDetailsWrapper.class);
        // Only status "1" reveals rootView; any other status leaves the content hidden and shows
        // no toast.
        if ("1".equals(wrapper.getStatus())) {
            activity.rootView.setVisibility(View.VISIBLE);
            activity.order = wrapper.getData();
            activity.hospitalNameView.setText(activity.order.getH().getName());
            // Amounts get a "￥" prefix, e.g. a price of 120 shows as "￥120"; newprice is shown as
            // the total.
            activity.priceView.setText("￥" + activity.order.getPrice());
            activity.totalView.setText("￥" + activity.order.getNewprice());
            ArrayList<Price> list = wrapper.getData().getDp();
            // A null price list leaves medicalList without a new adapter.
            if (list != null) {
                activity.detailAdapter = new PriceAdapter(list, activity.context);
                activity.medicalList.setAdapter(activity.detailAdapter);
            }
            activity.examinates = wrapper.getData().getTjr();
            if (activity.examinates != null) {
                activity.examinateAdapter = new ExaminateAdapter(activity.examinates, activity);
                activity.tjrList.setAdapter(activity.examinateAdapter);
                // Count label, e.g. three examinees show as "3名".
                activity.tjrNumView.setText(activity.examinates.size() + "名");
            }
        }
    }

}

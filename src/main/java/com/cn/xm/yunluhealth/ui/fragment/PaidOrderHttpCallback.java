/*
 * Receives the order-list response requested by PaidOrderActionCallback. Either outcome logs the
 * message, ends the list refresh and clears the loading flag. A failure then shows the
 * network-error toast. A success parses the JSON with Gson and either hands the orders to
 * appendOrders or toasts the server's message.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles the paid-order list response for PaidOrderFragment. Both outcomes call listView.onRefreshComplete()
 * before anything that can fail.
 */
class PaidOrderHttpCallback extends AjaxCallBack<String> {

    final PaidOrderFragment fragment;

    PaidOrderHttpCallback(PaidOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        fragment.listView.onRefreshComplete();
        // This is cleared on both paths, so the flag set by PaidOrderActionCallback does not
        // outlive the response.
        fragment.loading = false;
        CommonUtils.showToastRes(fragment.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        LogUtil.logMessage(response);
        fragment.listView.onRefreshComplete();
        fragment.loading = false;
        Gson gson = new Gson();
        OrderListWrapper orderListWrapper = gson.fromJson(response, OrderListWrapper.class);
        // Only status "1" is treated as success. Any other value, for example "0", shows the
        // server's msg and passes no orders to the fragment.
        if (orderListWrapper.getStatus().equals("1")) {
            fragment.appendOrders(orderListWrapper.getData().getList());
        } else {
            CommonUtils.showToast(fragment.toastContext, orderListWrapper.getMsg());
        }
    }
}

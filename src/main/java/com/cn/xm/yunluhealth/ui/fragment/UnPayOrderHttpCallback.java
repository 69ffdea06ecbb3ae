/*
 * Receives the response requested by UnPayOrderActionCallback and mirrors PaidOrderHttpCallback.
 * Both paths log, end the list refresh and clear loading. A failure toasts a network error. A
 * success parses with Gson and, on status "1", hands the orders to showOrders.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class UnPayOrderHttpCallback extends AjaxCallBack<String> {

    final UnPayOrderFragment fragment;

    UnPayOrderHttpCallback(UnPayOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // The refresh is ended before the toast, so the list leaves its refreshing state on
        // failure too.
        fragment.listView.onRefreshComplete();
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
        // Any status other than "1" toasts the server's msg instead of passing orders on.
        if (orderListWrapper.getStatus().equals("1")) {
            fragment.showOrders(orderListWrapper.getData().getList());
        } else {
            CommonUtils.showToast(fragment.toastContext, orderListWrapper.getMsg());
        }
    }

}

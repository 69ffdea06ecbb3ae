/*
 * Handles the examination-order list response for ExaOrderActivity, which ExaOrderPayCallback and
 * ExaOrderStatusCallback request. Both outcomes end the pull-to-refresh and clear the loading
 * flag. Status "1" hands the parsed list to onOrdersLoaded, any other status toasts the server's
 * message, and a failure toasts a network error.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.MyOrderWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 加载体检订单列表完成后的回调函数
 *
 */
class ExaOrderListCallback extends AjaxCallBack<String> {

    final ExaOrderActivity activity;

    ExaOrderListCallback(ExaOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        // Both outcomes dismiss the dialog and call listView.onRefreshComplete() before anything else.
        activity.dialog.dismiss();
        activity.listView.onRefreshComplete();
        // Clears the flag that both request starters set to true before calling
        // getMedicalOrderList.
        activity.loading = false;
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        LogUtil.logMessage(t);
        activity.dialog.dismiss();
        activity.listView.onRefreshComplete();
        activity.loading = false;
        MyOrderWrapper wrapper = new Gson().fromJson(t, MyOrderWrapper.class);
        if ("1".equals(wrapper.getStatus())) {
            // The activity, not this callback, decides how the new page joins the orders it
            // already holds.
            activity.onOrdersLoaded(wrapper.getData().getList());
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }
}

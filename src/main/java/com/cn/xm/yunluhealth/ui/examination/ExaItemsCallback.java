/*
 * Handles the reply to an item-list request made for CustomExaActivity. Both outcomes end the
 * pull-to-refresh, dismiss the dialog and clear the activity's loading flag. A success reply is
 * parsed with Gson into AllItemsWrapper: status "1" appends the returned list to the activity, and
 * any other status shows the server's message. A failure logs the message and shows the network
 * error toast.
 */
package com.cn.xm.yunluhealth.ui.examination;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.AllItemsWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

// 项目检查网络请求回调
class ExaItemsCallback extends AjaxCallBack<String> {

    final CustomExaActivity activity;

    ExaItemsCallback(CustomExaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        activity.refreshListView.onRefreshComplete();
        activity.dialog.dismiss();
        activity.loading = false;

        Gson gson = new Gson();
        AllItemsWrapper wrapper = gson.fromJson(t, AllItemsWrapper.class);
        // Comparing from the constant side means a null status counts as an error instead of
        // throwing.
        if ("1".equals(wrapper.getStatus())) {
            activity.appendItems(wrapper.getData().getList());
        } else {
            CommonUtils.showToast(activity.context, wrapper.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        LogUtil.logMessage(strMsg);
        activity.dialog.dismiss();
        activity.refreshListView.onRefreshComplete();
        activity.loading = false;
        CommonUtils.showToastRes(activity.context, R.string.network_error);
    }

}

/*
 * Parses the order list reply into an OrderListWrapper and, on status "1", passes the orders to
 * activity.showOrders; any other status shows the server's message as a toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Loads the order list. Both outcomes close the loading dialog and call onRefreshComplete() on the list.
 */
class PresentPDRequestCallback extends AjaxCallBack<String> {
	final PresentPDActivity activity;
	PresentPDRequestCallback(PresentPDActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Unlike the success path, this path does not log the reply.
		super.onFailure(t, errorNo, strMsg);	
		activity.loadingDialog.dismiss();
		activity.listView.onRefreshComplete();
		// Clearing loading on both outcomes allows the next page request to start.
		activity.loading = false;
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.loadingDialog.dismiss();
		activity.listView.onRefreshComplete();
		activity.loading = false;
		OrderListWrapper orderWrapper=new Gson().fromJson(t, OrderListWrapper.class);
		if (orderWrapper.getStatus().equals("1")) {
			activity.showOrders(orderWrapper.getData().getList());
		}else{
			CommonUtils.showToast(activity.activity,orderWrapper.getMsg());
		}
	}
	
}

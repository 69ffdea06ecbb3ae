/*
 * Receives order-list responses for CancelOrderFragment. On both success and failure it first ends
 * the pull-to-refresh animation and clears loading, the flag CancelOrderListener sets before each
 * request. A status of "1" passes the returned list to appendOrders. Any other status toasts the
 * server message, and a transport failure toasts network_error.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class CancelOrderCallback extends AjaxCallBack<String> {

	final CancelOrderFragment cancelFragment;

	CancelOrderCallback(CancelOrderFragment cancel) {
		super();
		this.cancelFragment = cancel;
	}

	@Override
	public void onFailure(Throwable t, int errorCode, String strMsg) {
		super.onFailure(t, errorCode, strMsg);
		LogUtil.logMessage(strMsg);
		cancelFragment.listView.onRefreshComplete();
		cancelFragment.loading = false;
		CommonUtils.showToastRes(cancelFragment.context,
				R.string.network_error);
	}

	@Override
	public void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtil.logMessage(jsonString);
		// This runs before parsing, so the list stops refreshing and loading is cleared even when
		// the server reports an error status.
		cancelFragment.listView.onRefreshComplete();
		cancelFragment.loading = false;
		OrderListWrapper wrapper = new Gson().fromJson(jsonString,
				OrderListWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			cancelFragment.appendOrders(wrapper.getData().getList());
		} else {
			CommonUtils.showToast(cancelFragment.activity, wrapper.getMsg());
		}
	}
}

/*
 * Receives order-list responses for CompletedOrderFragment, following the same steps as
 * CancelOrderCallback. Each outcome ends the refresh animation and clears loading, the flag
 * CompletedOrderListener sets before requesting. Status "1" hands the list to appendOrders, any
 * other status toasts msg, and a transport failure toasts network_error.
 */
package com.cn.xm.yunluhealth.ui.fragment;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderListWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class CompletedOrderCallback extends AjaxCallBack<String> {

	final CompletedOrderFragment completedFragment;

	CompletedOrderCallback(CompletedOrderFragment completed) {
		super();
		this.completedFragment = completed;
	}

	@Override
	public void onFailure(Throwable t, int errorCode, String strMsg) {
		super.onFailure(t, errorCode, strMsg);
		LogUtil.logMessage(strMsg);
		completedFragment.listView.onRefreshComplete();
		// The flag is cleared on failure too; otherwise it would stay true after the failed
		// request.
		completedFragment.loading = false;
		CommonUtils.showToastRes(completedFragment.context,
				R.string.network_error);
	}

	@Override
	public void onSuccess(String jsonString) {
		super.onSuccess(jsonString);
		LogUtil.logMessage(jsonString);
		completedFragment.listView.onRefreshComplete();
		completedFragment.loading = false;
		OrderListWrapper wrapper = new Gson().fromJson(jsonString,
				OrderListWrapper.class);
		if (wrapper.getStatus().equals("1")) {
			// The list is passed on exactly as parsed, so appendOrders also receives a null or
			// empty list.
			completedFragment.appendOrders(wrapper.getData().getList());
		} else {
			CommonUtils.showToast(completedFragment.activity,
					wrapper.getMsg());
		}
	}
}

/*
 * Receives the Alipay result for the order page: success hands over to activity.onPaySuccess, and
 * failure only shows the returned message as a toast.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

class OrderDetailActionListener implements AlipayTask.ResultListener{

	final OrderDetailActivity activity;
	OrderDetailActionListener(OrderDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(String result) {
		activity.onPaySuccess();
	}

	@Override
	public void onFailure(String msg) {
		CommonUtils.showToast(activity.activity, msg);
	}

}

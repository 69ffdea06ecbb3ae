/*
 * Follows the WeChat order preparation: success calls activity.wxPay.pay(), and failure shows the
 * message and closes the progress dialog.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.wxpay.WxPayTask;

class OrderDetailWxPayListener implements WxPayTask.PayResultListener{

	final OrderDetailActivity activity;
	OrderDetailWxPayListener(OrderDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onSuccess(String result) {
		// The progress dialog is not closed on this path.
		activity.wxPay.pay();
	}

	@Override
	public void onFailure(String msg) {
		CommonUtils.showToast(activity.context, msg);
		activity.progressDialog.dismiss();
	}

}

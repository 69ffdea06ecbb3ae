/*
 * Once a token is available, shows a loading dialog and requests the order's doctor information
 * through activity.requestCallback.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

/**
 * token "false" means no usable login, so nothing is requested.
 */
class OrderDetailPayCallback implements PairCallback {

	final OrderDetailActivity activity;
	OrderDetailPayCallback(OrderDetailActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// The dialog is kept in activity.progressDialog, the field the order page's response
			// handlers dismiss.
			activity.progressDialog=CommonUtils.showLoadingDialog(activity.context);
			activity.progressDialog.show();
			YunluApi.getDoctorInfo(activity.requestCallback, activity.order.getDoctorid(), token, userId);
		}
	}

}

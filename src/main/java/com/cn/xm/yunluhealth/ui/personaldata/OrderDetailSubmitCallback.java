/*
 * With a valid token, disables the buy button, shows a wait dialog and submits the unpaid order
 * with its type, order number and pay channel.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class OrderDetailSubmitCallback implements PairCallback{

	final OrderDetailActivity activity;
	OrderDetailSubmitCallback(OrderDetailActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void accept(String token, String userId) {
		if (!token.equals("false")) {
			// Disabling the button keeps the order from being submitted twice while the request
			// runs.
			activity.goOnBuyText.setEnabled(false);
			activity.progressDialog=CommonUtils.showMessageDialog(activity.context, "请稍等");
			activity.progressDialog.show();
			// payChannel+"" sends the channel as text, so 1 becomes "1".
			YunluApi.setNotPaidOrder(activity.payRequestCallback, token, activity.order.getType(), activity.order.getOrder_sn(), activity.payChannel+"");
		}
	}

}

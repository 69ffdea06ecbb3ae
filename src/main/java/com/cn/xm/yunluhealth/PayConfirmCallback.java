/*
 * After the token check, starts an order request for LinepayActivity. It disables the buy button,
 * shows a progress dialog, and sends the doctor id, user id, pay type and price.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.YunluApi;

class PayConfirmCallback implements PairCallback {
	final LinepayActivity activity;

	PayConfirmCallback(LinepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void accept(String token, String userId) {
		// A token equal to "false" skips the request and leaves the button and dialog untouched.
		if(!token.equals("false")){
			activity.confirmBuyButton.setEnabled(false);
				activity.payDialog = CommonUtils.showMessageDialog(activity.context, "");
				activity.payDialog.show();
				
				YunluApi.addOrderType3(activity.payCallback, token, activity.doctor.getId(), userId,String.valueOf(activity.payType), activity.doctor.getPtPrice(), "");
		}
	}

}

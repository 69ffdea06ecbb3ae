/*
 * Handles the server reply to an order request from LinepayActivity. It parses the reply as an
 * OrderMessageWrapper and continues to the payment route chosen by payType.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class OrderStatusCallback extends AjaxCallBack<String> {
	final LinepayActivity activity;

	OrderStatusCallback(LinepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		// The buy button is enabled again on failure and on success, so the user can retry.
		activity.confirmBuyButton.setEnabled(true);
		activity.payDialog.dismiss();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		activity.confirmBuyButton.setEnabled(true);
		activity.orderMessage = new Gson().fromJson(t,OrderMessageWrapper.class);
		// Status "1" means the order was accepted. With payType 1 the progress dialog is closed
		// before payWithAlipay runs; the other route keeps the dialog open.
		if(activity.orderMessage.getStatus().equals("1")){
			if(activity.payType==1){
				activity.payDialog.dismiss();
				activity.payWithAlipay();
			}else{
				//微信支付
				activity.payWithWechat();
			}
		}else{
			// Any other status closes the dialog and shows the server's message.
			activity.payDialog.dismiss();
			CommonUtils.showToast(activity.activity, activity.orderMessage.getMsg());
		}
	}

	

}

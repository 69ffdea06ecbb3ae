/*
 * Handles the reply to the order payment request: on status "1" it works out the amount and starts
 * Alipay or WeChat payment according to activity.payChannel; any other status shows the server's
 * message.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;
import net.tsz.afinal.http.AjaxCallBack;

class OrderDetailRequestCallback extends AjaxCallBack<String>{

	final OrderDetailActivity activity;
	OrderDetailRequestCallback(OrderDetailActivity activity){
		super();
		this.activity=activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);	
		// Re-enabling the buy button on both outcomes undoes the disable done before submitting.
		activity.goOnBuyText.setEnabled(true);
		activity.progressDialog.dismiss();
		CommonUtils.showToastRes(activity.context,R.string.network_error);
	}
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		//获取网络返回的数据  赋值给message
		LogUtil.logMessage(t);
		activity.goOnBuyText.setEnabled(true);
		activity.orderMessage=new Gson().fromJson(t,OrderMessageWrapper.class);
		if (activity.orderMessage.getStatus().equals("1")) {
			activity.money=Double.parseDouble(activity.order.getMoney());
			if (!CommonUtils.isBlank(activity.order.getMinute())) {
				// The minute value is parsed as a double and truncated, so "2.5" becomes 2; a
				// blank value leaves count as it was.
				activity.count=(int) Double.parseDouble(activity.order.getMinute());
			}
			if (activity.count!=0) {
				// Example: money "30" and minute "3" give 3 * 30.0 = 90.0; a count of 0 keeps the
				// single price.
				activity.money=activity.count*activity.money;
			}
			if (activity.payChannel==1) {
				// Only the Alipay path closes the dialog here; the WeChat path leaves it open, and
				// OrderDetailWxPayListener closes it on failure.
				activity.progressDialog.dismiss();
				activity.payByAlipay();
			}else{
				activity.payByWechat();
			}
			
		}else{
			activity.progressDialog.dismiss();
			CommonUtils.showToast(activity.activity, activity.orderMessage.getMsg());
		}
	}

}

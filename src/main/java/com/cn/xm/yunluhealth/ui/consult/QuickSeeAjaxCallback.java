/*
 * Handles the order-creation reply for QuickSeeADoctorActivity. A network failure closes the
 * dialog and shows a network error. A status "1" reply stores orderMessage and starts Alipay when
 * payType is 1, otherwise WeChat. Any other status closes the dialog and shows the server's
 * message. No button is disabled or re-enabled here.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.wrapper.OrderMessageWrapper;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LogUtil;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

class QuickSeeAjaxCallback extends AjaxCallBack<String> {
	final QuickSeeADoctorActivity activity;
	QuickSeeAjaxCallback(QuickSeeADoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		LogUtil.logMessage(strMsg);
		activity.payDialog.dismiss();
		CommonUtils.showToastRes(activity.context, R.string.network_error);
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LogUtil.logMessage(t);
		// Stored on the activity so the payment step can read the order from it.
		activity.orderMessage = new Gson().fromJson(t, OrderMessageWrapper.class);
		if (activity.orderMessage.getStatus().equals("1")) {
			// payDialog stays open for WeChat; onEventMainThread or QuickSeeWxPayCallback closes it.
			if (activity.payType == 1) {
				activity.payDialog.dismiss();
				activity.payByAlipay();
			} else {
				activity.payByWechat();
			}
		} else {
			activity.payDialog.dismiss();
			CommonUtils.showToast(activity.context, activity.orderMessage.getMsg());
		}
	}
}

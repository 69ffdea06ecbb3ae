/*
 * Handles the Alipay result of a booking. On success it finishes at once if the order has no
 * ordertime; otherwise it shows that time in a dialog whose OK button finishes. On failure it
 * shows the message.
 */
package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

class TelBookOrderResultListener implements AlipayTask.ResultListener {
	final TelBookActivity activity;
	TelBookOrderResultListener(TelBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		// This reads the orderMessage stored from the order reply, so it depends on that reply
		// having been parsed first.
		if (CommonUtils.isBlank(activity.orderMessage.getData()
				.getOrdertime())) {
			activity.activity.finish();
		} else {
			CommonUtils.showTitledDialog(activity.context,
					"通话时刻：",
					activity.orderMessage.getData()
							.getOrdertime(),
					activity.getResources().getString(
							R.string.ok),
					new TelBookDialogOkListener(this));
		}
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.activity, message);
	}
}

/*
 * Reacts to the outcome of an Alipay payment: success opens the payment-success screen with the
 * activity's tag, and failure shows the returned message.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

class PayResultListener implements AlipayTask.ResultListener {

	final ExaConfirmPayActivity activity;

	PayResultListener(ExaConfirmPayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSuccess(String string) {
		Intent intent = new Intent(activity.context,ExaPaySucceedActivity.class);
		// The tag is forwarded so the success screen knows which flow it came from. This activity
		// is not finished here.
		intent.putExtra("tag", activity.tag);
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(String string) {
		CommonUtils.showToast(activity.activity, string);
	}

}

/*
 * Receives payment task results for LinepayActivity: success does nothing here, and failure shows
 * the returned message as a toast.
 */
package com.cn.xm.yunluhealth;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.util.CommonUtils;

class ResultCallback implements AlipayTask.ResultListener {
	final LinepayActivity activity;

	ResultCallback(LinepayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String s) {
	}

	@Override
	public void onFailure(String s) {
		
		CommonUtils.showToast(activity.activity, s);
		
	}

}

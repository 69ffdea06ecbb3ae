/*
 * On Alipay success, opens ExaPaySucceedActivity with the activity's succeedTag as "tag" and
 * finishes the quick-see screen. On failure, shows the message and leaves the screen open.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Intent;

import com.cn.xm.yunluhealth.alipay.AlipayTask;
import com.cn.xm.yunluhealth.ui.examination.ExaPaySucceedActivity;
import com.cn.xm.yunluhealth.util.CommonUtils;

/**
 * A paid order opens the success screen, as the WeChat result 0 does in
 * QuickSeeADoctorActivity.onEventMainThread.
 */
class QuickSeeAlipayCallback implements AlipayTask.ResultListener {
	final QuickSeeADoctorActivity activity;
	QuickSeeAlipayCallback(QuickSeeADoctorActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(String message) {
		Intent intent = new Intent(activity.context, ExaPaySucceedActivity.class);
		intent.putExtra("tag", activity.succeedTag);
		activity.startActivity(intent);
		// Finishing after the start puts the success screen in place of this one, so back does not
		// return to the paid form.
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		CommonUtils.showToast(activity.context, message);
	}
}

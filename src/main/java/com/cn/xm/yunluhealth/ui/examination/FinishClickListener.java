/*
 * Closes the payment-success screen after broadcasting an "exaFirstHome" signal on the EventBus,
 * which subscribers elsewhere can react to.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.view.View;

import com.android.pc.ioc.event.EventBus;

import java.util.HashMap;

class FinishClickListener implements View.OnClickListener{

	final ExaPaySucceedActivity activity;

	FinishClickListener(ExaPaySucceedActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The event is a map whose key carries the meaning. Its value is left empty.
		HashMap<String,String> map = new HashMap<>();
		map.put("exaFirstHome", "");
		EventBus.getDefault().post(map);
		activity.finish();
	}

}

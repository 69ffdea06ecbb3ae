/*
 * Leaves the examination home page by starting MainActivity and closing the current screen.
 */
package com.cn.xm.yunluhealth.ui.examination;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.MainActivity;

class BackToMainClickListener implements View.OnClickListener {

	final ExaHomePageActivity activity;

	BackToMainClickListener(ExaHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.activity, MainActivity.class);
		activity.startActivity(intent);
		// Finishing after the start removes this page from the back stack, so Back does not return
		// to it.
		activity.finish();
	}

}

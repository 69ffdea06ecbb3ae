/*
 * Retry handler for the network error view: it checks connectivity again and reloads the doctors
 * only when a network is available.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.view.View;

import com.cn.xm.yunluhealth.util.NetworkUtils;

class AttentionDoctorNetworkClickListener implements View.OnClickListener {

	final AttentionDoctorActivity activity;
	AttentionDoctorNetworkClickListener(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		// Without a network the error view stays shown and no request is made.
		if (!NetworkUtils.isNetworkAvailable(activity.context)) {
			activity.networkErrorView.setVisibility(View.VISIBLE);
		} else {
			activity.networkErrorView.setVisibility(View.GONE);
			activity.loadDoctors();
		}
	}

}

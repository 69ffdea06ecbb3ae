/*
 * Opens the doctor page for a tapped row of the followed-doctor list, passing the chosen Doctor to
 * DoctorActivity as the "doctor" extra.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;

class AttentionDoctorItemClickListener implements AdapterView.OnItemClickListener {

	final AttentionDoctorActivity activity;
	AttentionDoctorItemClickListener(AttentionDoctorActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of the doctors list: position 1 opens doctors.get(0), and
		// any position above doctors.size() is ignored.
		if (position<=activity.doctors.size()) {
			Intent intent=new Intent(activity.activity,DoctorActivity.class);
			intent.putExtra("doctor", activity.doctors.get(position-1));
			activity.startActivity(intent);
		}
	}

}

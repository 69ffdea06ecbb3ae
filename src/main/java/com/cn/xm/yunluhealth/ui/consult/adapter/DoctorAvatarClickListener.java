package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;

/**
 * Opens DoctorActivity for the doctor id of the adapter's currentChat. The Doctor sent as extra
 * "doctor" carries only that id.
 */
class DoctorAvatarClickListener implements View.OnClickListener {
	final ChatAdapter chatAdapter;

	DoctorAvatarClickListener(ChatAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(chatAdapter.context, DoctorActivity.class);
		Doctor doctor = new Doctor();
		doctor.setDoctorid(chatAdapter.currentChat.getDoctorid());
		intent.putExtra("doctor", doctor);
		chatAdapter.context.startActivity(intent);
	}
}

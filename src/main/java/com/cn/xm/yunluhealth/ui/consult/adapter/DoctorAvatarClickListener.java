package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.content.Intent;
import android.view.View;

import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.ui.consult.DoctorActivity;

/**
 * Opens DoctorActivity for the doctor id of the tapped row's chat. The Doctor sent as extra
 * "doctor" carries only that id.
 */
class DoctorAvatarClickListener implements View.OnClickListener {
	final ChatAdapter chatAdapter;
	final Chat chat;

	DoctorAvatarClickListener(ChatAdapter chatAdapter, Chat chat) {
		this.chatAdapter = chatAdapter;
		this.chat = chat;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(chatAdapter.context, DoctorActivity.class);
		Doctor doctor = new Doctor();
		doctor.setDoctorid(chat.getDoctorid());
		intent.putExtra("doctor", doctor);
		chatAdapter.context.startActivity(intent);
	}
}

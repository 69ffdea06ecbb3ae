/*
 * Routes taps in the photo dialog. The take-photos button starts the camera and the scan-album
 * button opens the picker, each after closing photoDialog; other ids are ignored.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.view.View;

import com.cn.xm.yunluhealth.R;

class ChatMenuClickListener implements View.OnClickListener {
	final ChatActivity activity;
	ChatMenuClickListener(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photos:
			activity.photoDialog.dismiss();
			activity.takePhoto();
			break;
		case R.id.btn_scan_album:
			activity.photoDialog.dismiss();
			activity.pickImage();
			break;
		default:
			break;
		}
	}
}

/*
 * Reacts on the UI thread to the recorder's start result. Message 0 marks recording as started,
 * starts the timer thread and shows the recording popup. Message -3 clears the recording flag,
 * restores the button text and shows a dialog about the record permission.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.CommonUtils;

class RecordStartHandler extends Handler {
	final VoiceRecordHelper owner;

	RecordStartHandler(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.recordingFlag = true;
			owner.timerRunning = true;
			owner.counting = true;
			(owner.new TimerThread()).start();
			owner.popupWindow.showAtLocation(owner.mainLayout, Gravity.CENTER, 0, 0);
			break;
		case -3:
			owner.recordingFlag = false;
			owner.voiceButton.setText(R.string.voice_n);
			CommonUtils.showTitledDialog(owner.activity, "温馨提示：", owner.activity.getResources()
					.getString(R.string.record_permission_error), "我知道了", new RecordPermissionDialogListener(this));
			break;
		}
	}
}

/*
 * Finishes a recording on the UI thread: it stops and drops the recorder, starts the upload,
 * resets the seconds counter and the button label, and hides the popup.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class RecordStopHandler extends Handler {
	final VoiceRecordHelper owner;

	RecordStopHandler(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		// The recorder is stopped first, so the file uploaded is the finished recording.
		try {
			// There is no null check here, so the recorder must still be set when this message
			// arrives.
			owner.recorder.a();
		} catch (IOException e) {
			e.printStackTrace();
		}
		owner.recorder = null;
		owner.uploadVoice();
		owner.recordSeconds = 0;
		owner.voiceButton.setText("按住 说话");
		
		if(owner.popupWindow.isShowing()) {
			owner.popupWindow.dismiss();
		}
		owner.timerRunning = false;
		
		super.handleMessage(msg);
	}
}

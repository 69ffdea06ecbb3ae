/*
 * On any message, returns voice recording to idle: it resets the button label, hides the popup if
 * it is showing, clears the timer flag, and stops and drops the recorder if one exists.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class RecordResetHandler extends Handler {
	final VoiceRecordHelper owner;

	RecordResetHandler(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.voiceButton.setText("按住 说话");
		if(owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.popupWindow.dismiss();
		}
		owner.timerRunning = false;
		if(owner.recorder != null){
			try {
				owner.recorder.a();
			} catch (IOException e) {
				e.printStackTrace();
			}
			owner.recorder = null;
		}
		super.handleMessage(msg);
	}
}

package com.cn.xm.yunluhealth.ui.consult;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.cn.xm.yunluhealth.R;

/**
 * Handles release of the voice button: cancel, too short, or upload.
 */
class RecordReleaseTask implements Runnable {
	final VoiceRecordHelper owner;
	private final MotionEvent event;

	RecordReleaseTask(VoiceRecordHelper recorder, MotionEvent event) {
		this.owner = recorder;
		this.event = event;
	}

	public void run() {
		try {
			owner.counting = false;

			// Recordings of 60 seconds or more are not handled here.
			if (owner.recordSeconds < 60) {
				owner.voiceButton.setSelected(false);
				owner.voiceButton.setText(R.string.voice_n);

				if (owner.recordingFlag) {
					owner.popupWindow.dismiss();
					owner.timerRunning = false;
					
					// Clearing the reference makes the reset handler skip recorder.a().
					if (owner.recorder != null) {
						owner.recorder.a();
						owner.recorder = null;
					}
					
					// releasing after sliding up cancels the recording
					if (event.getRawY() < owner.touchStartY - 100.0F) {
						if (owner.tempFile != null) {
							owner.tempFile.delete();
						}
					} else {
						// One second or less counts as too short: a warning popup and
						// StopRecordThread run, and nothing is uploaded. Since recordSeconds is
						// below 60 here, every other recording uploads.
						if (owner.recordSeconds <= 1) {
							owner.micHintView.setText(R.string.activity_chatCommunicationTimeShort);
							owner.micHintView.setBackgroundResource(0);
							owner.micPicView.setBackgroundResource(R.drawable.voice_to_short);
							owner.micNoiseView.setVisibility(View.GONE);
							owner.popupWindow.showAtLocation(owner.mainLayout, Gravity.CENTER, 0, 0);

							(owner.new StopRecordThread()).start();
						} else if (owner.recordSeconds <= 60) {
							owner.popupWindow.dismiss();
							owner.uploadVoice();
						}
					}

				}
			}
		} catch (Exception e) {

		}
	}
}

/*
 * Shows the recording volume by swapping the mic noise image. Message codes 10, 11, 12, 14, 15, 16
 * and 17 select amp1 through amp7 in that order. Any other code leaves the image as it is.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.os.Handler;
import android.os.Message;

import com.cn.xm.yunluhealth.R;

class VolumeIconHandler extends Handler {
	final VoiceRecordHelper owner;

	VolumeIconHandler(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp1);
			break;
		case 11:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp2);
			break;
		case 12:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp3);
			break;
		case 14:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp4);
			break;
		case 15:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp5);
			break;
		case 16:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp6);
			break;
		case 17:
			owner.micNoiseView.setBackgroundResource(R.drawable.amp7);
			break;
		}
		super.handleMessage(msg);
	}
}

package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class AudioSendCallback implements PairCallback {
	final VoiceRecordHelper owner;

	AudioSendCallback(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void accept(String result, String url) {
		// A result of "false" sends nothing. Any other result sends a voice message with the
		// recorded file path and seconds.
		if (!result.equals("false")) {
			YunluApi.addVoiceMessage(owner.uploadCallback, result, owner.activity.question.getDoctorid(), url,
					owner.activity.question.getType(),owner.activity.question.getFrom(),owner.sessionId,owner.tempFile.getAbsolutePath(), owner.recordSeconds);
		}
	}
}

package com.cn.xm.yunluhealth.ui.consult;

import com.cn.xm.yunluhealth.callback.PairCallback;
import com.cn.xm.yunluhealth.util.YunluApi;

class AudioSendCallback implements PairCallback {
	final VoiceRecordHelper owner;

	AudioSendCallback(VoiceRecordHelper recorder) {
		this.owner = recorder;
	}

	@Override
	public void accept(String token, String userId) {
		// A token of "false" sends nothing. Any other token sends a voice message with the
		// recorded file path and seconds.
		if (!token.equals("false")) {
			YunluApi.addVoiceMessage(owner.uploadCallback, token, owner.activity.question.getDoctorid(), userId,
					owner.activity.question.getType(),owner.activity.question.getFrom(),owner.sessionId,owner.tempFile.getAbsolutePath(), owner.recordSeconds);
		}
	}
}

/*
 * Forwards each value the recorder reports to the record helper's uiHandler, as an empty message
 * whose what is that value.
 */
package com.cn.xm.yunluhealth.ui.consult;

class RecorderVolumeListener implements com.buihha.audiorecorder.b.b_2 {
	final PlaybackCompletionListener owner;

	RecorderVolumeListener(PlaybackCompletionListener touchListener) {
		this.owner = touchListener;
	}

	@Override
	public void a(int value) {
		owner.touchListener.recordHelper.uiHandler.sendEmptyMessage(value);
	}
}

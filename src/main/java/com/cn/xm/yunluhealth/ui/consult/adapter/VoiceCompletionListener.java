/*
 * Restores the voice bubble's static icon when a clip finishes, using the right view unless
 * talktype is "2", and releases and clears the adapter's player. It reads clickedChat and
 * clickedHolder at completion time, so they reflect the most recent voice tap.
 */
package com.cn.xm.yunluhealth.ui.consult.adapter;

import android.media.MediaPlayer;

import com.cn.xm.yunluhealth.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatAdapter chatAdapter;

	VoiceCompletionListener(ChatAdapter chatAdapter) {
		this.chatAdapter = chatAdapter;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (!chatAdapter.clickedChat.getTalktype().equals("2")) {
			chatAdapter.clickedHolder.rightAnimView.setBackgroundResource(R.drawable.chatto_voice_playing);
		} else {
			chatAdapter.clickedHolder.leftAnimView.setBackgroundResource(R.drawable.chatfrom_group_voice_playing);
		}
		if (chatAdapter.mediaPlayer != null) {
			chatAdapter.mediaPlayer.release();
			chatAdapter.mediaPlayer = null;
		}
	}

}

/*
 * When the sound started on press finishes, calls the helper's startRecording and registers a
 * RecorderVolumeListener on the new recorder; any exception is silently dropped.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceTouchListener touchListener;

    PlaybackCompletionListener(VoiceTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            touchListener.recordHelper.startRecording();
            touchListener.recordHelper.recorder.a(new RecorderVolumeListener(this));
        } catch (Exception e) {
        }
    }
}

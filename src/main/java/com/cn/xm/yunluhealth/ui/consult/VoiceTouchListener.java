/*
 * Touch handler for the voice button. After the network and talk-limit checks it updates the label
 * and stops any chat playback. A press plays a sound whose completion calls startRecording, a move
 * toggles the send or cancel hint, and a release or cancel goes to finishRecording. Every path
 * returns true, so each event is consumed.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.util.NetworkUtils;

class VoiceTouchListener implements View.OnTouchListener {

    final VoiceRecordHelper recordHelper;

    VoiceTouchListener(VoiceRecordHelper recordHelper) {
        this.recordHelper = recordHelper;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        // Every touch event but a release is consumed while offline, so no recording can start and
        // one already running still finishes.
        if (!NetworkUtils.isNetworkConnected(recordHelper.activity) && event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL) {
            recordHelper.showToast(recordHelper.activity, "网络出错了，请检查网络");
            return true;
        }
        // For question type "1" the limit is reached at five talks; from then on every touch hides
        // the input footer and is consumed.
        if (recordHelper.activity.questionType.equals("1") && recordHelper.activity.talkCount >= 5) {
            recordHelper.showToast(recordHelper.activity, "免费咨询次数封顶啦");
            recordHelper.activity.inputFooter.setVisibility(View.GONE);
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            recordHelper.voiceButton.setText(R.string.voice_n);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            recordHelper.voiceButton.setText(R.string.voice_p);
        }

        recordHelper.activity.chatAdapter.stopPlayback();
        // This check comes after the label change, so the label still switches while the dialog is
        // shown instead.
        if (!recordHelper.enabled) {
            recordHelper.recordDialog.show();
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordHelper.voiceButton.setSelected(true);
                recordHelper.voiceButton.setText(R.string.voice_p);
                recordHelper.touchStartY = event.getRawY();
                recordHelper.recordSeconds = 0;

                // 震动一次
                Vibrator vibrator = (Vibrator) recordHelper.activity.getSystemService(Context.VIBRATOR_SERVICE);
                // Android reads this as off/on durations in ms, starting with off: wait 50,
                // vibrate 50, pause 0, vibrate 50, wait 50, which gives about 100 ms of vibration;
                // -1 means no repeat.
                long[] pattern = {50, 50, 0, 50, 50};
                vibrator.vibrate(pattern, -1);

                // One MediaPlayer is created on the first press with the application context and
                // reused on later presses.
                if (recordHelper.mediaPlayer != null) {
                    recordHelper.mediaPlayer.start();
                } else {
                    recordHelper.mediaPlayer = MediaPlayer.create(recordHelper.activity.getApplicationContext(),
                            R.raw.recrod);
                    recordHelper.mediaPlayer.start();
                }
                // The completion listener is set on every press, so startRecording runs only after
                // the sound ends.
                recordHelper.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y grows downward, so moving up more than 100 px shows the cancel state:
                // after a press at 800, a move to 690 shows cancel and a move to 750 shows send.
                if (event.getRawY() < recordHelper.touchStartY - 100) {
                    recordHelper.micHintView.setText(R.string.activity_chatcommunicationdialog_cancelhint);
                    recordHelper.micHintView.setBackgroundResource(R.drawable.rcd_cancel_bg);
                    recordHelper.micPicView.setBackgroundResource(R.drawable.rcd_cancel_icon);
                    recordHelper.micNoiseView.setVisibility(View.GONE);
                } else {
                    recordHelper.micHintView.setText(R.string.activity_chatcommunicationdialog_sendhint);
                    recordHelper.micHintView.setBackgroundResource(0);
                    recordHelper.micPicView.setBackgroundResource(R.drawable.voice_rcd_hint);
                    recordHelper.micNoiseView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled the same way as release.
                recordHelper.finishRecording(event);
                break;
            default:
                break;
        }
        return true;
    }
}

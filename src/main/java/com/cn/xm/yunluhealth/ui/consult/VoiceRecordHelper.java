/*
 * Runs press-to-talk voice messages for a ChatActivity through package-private fields that the
 * listener, handler and task classes read and write directly. A press plays a sound whose
 * completion calls startRecording, TimerThread counts seconds and signals timeoutHandler at 60,
 * and a release is deferred 200 ms to RecordReleaseTask. uploadVoice appends a pending Chat to the
 * activity's list and requests a token before the send goes on.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.ui.widget.InquiryDialog;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 语音录制帮助类
 *
 */
public class VoiceRecordHelper {

    Handler recordHandler;
    Handler stopHandler;
    Handler timeoutHandler;
    boolean recordingFlag;
    RelativeLayout mainLayout;
    /**
     * When false, every touch on the voice button only shows recordDialog, which holds the
     * no-SD-card notice.
     */
    boolean enabled = true;
    ChatActivity activity;
    /**
     * 录音的时间
     */
    int recordSeconds = 0;
    boolean timerRunning = true;
    boolean counting = false;
    /**
     * Built anew in startRecording from the temp file path and recordHandler; stopRecorder sets it
     * back to null.
     */
    com.buihha.audiorecorder.b recorder;
    File tempFile;
    TextView voiceButton;
    String sessionId;
    MediaPlayer mediaPlayer;
    Dialog recordDialog;
    Handler uiHandler;

    TextView micNoiseView;
    TextView micPicView;
    TextView micHintView;
    SimpleDateFormat dateFormat;
    PopupWindow popupWindow;

    /**
     * Raw screen Y of the press, compared against move events to choose between the send and
     * cancel states.
     */
    float touchStartY;

    View.OnTouchListener touchListener = new VoiceTouchListener(this);

    public VoiceRecordHelper(ChatActivity activity, String sessionId) {
        this.activity = activity;
        voiceButton = (TextView) activity.findViewById(R.id.tvVoice);
        mainLayout = (RelativeLayout) activity.findViewById(R.id.chat_mainLayout);
        this.sessionId = sessionId;
        // Created before init, which the constructor calls last, so this handler exists even if
        // dialog setup fails.
        uiHandler = new RecordStartHandler(this);
        init();
    }

    @SuppressLint("SimpleDateFormat")
    private void initDialog() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        InquiryDialog.InquiryDialogBuilder builder = new InquiryDialog.InquiryDialogBuilder(activity);
        builder.setTitle(activity.getResources().getString(R.string.hint));
        builder.setContentText(activity.getResources().getString(R.string.p_no_sd_card));
        builder.setNegativeButton(R.string.ok, new DismissDialogListener(this)).create();
        recordDialog = builder.create();
        View view = View.inflate(activity, R.layout.dialog_recroder_noice, null);
        micNoiseView = (TextView) view.findViewById(R.id.mic_Noice);
        micPicView = (TextView) view.findViewById(R.id.mic_pic);
        micHintView = (TextView) view.findViewById(R.id.mic_hintMsg);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                false);

        initHandlers();
        try {
            voiceButton.setOnTouchListener(touchListener);
        } catch (Exception e) {
        }
    }

    private void initHandlers() {
        recordHandler = new VolumeIconHandler(this);
        timeoutHandler = new RecordStopHandler(this);
        // timeoutHandler holds the RecordStopHandler that TimerThread signals at 60 seconds;
        // stopHandler holds the RecordResetHandler that StopRecordThread signals.
        stopHandler = new RecordResetHandler(this);
    }

    public void init() {
        // Any exception from setup is swallowed, so setup halts at the failing step and the fields
        // after it stay null.
        try {
            initDialog();
        } catch (Exception e) {
        }
    }

    public void finishRecording(MotionEvent event) {
        // The release event is handled 200 ms later by RecordReleaseTask, on the looper of the
        // calling thread.
        new Handler().postDelayed(new RecordReleaseTask(this, event), 200);
    }

    public void startRecording() {
        try {
            // Each call makes a new file in the default temp directory, named from the current
            // milliseconds, a random part and the .mp3 suffix; failures are only printed.
            tempFile = File.createTempFile(System.currentTimeMillis() + "", ".mp3");
            recorder = new com.buihha.audiorecorder.b(tempFile.getAbsolutePath(), recordHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendVoiceMessage(Chat chat) {
        if (!CommonUtils.isBlank(chat.getMessage())) {
            AudioDownloader downloader = new AudioDownloader();
            downloader.start(activity, new VoiceUploadCallback(this, chat), chat.getMessage());
        }
    }

    final void uploadVoice() {
        // Without a network nothing is added to the list and the recording is not sent.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        Chat chat = new Chat();
        chat.setMtype("3");
        chat.setTalktype("1");
        chat.setOnLoading(true);
        chat.setVoicetime(recordSeconds + "");
        chat.setMessage(tempFile.getAbsolutePath());
        chat.setCreatetime(DateUtil.getCurrentDateTime());
        // The pending entry goes to the end of chatList; the send callbacks later clear or remove
        // the last item, so this position matters.
        activity.chatList.add(activity.chatList.size(), chat);
        activity.chatAdapter.notifyDataSetChanged();
        activity.listView.getRefreshableView().setSelection(activity.chatAdapter.getCount());
        // The send goes on in AudioSendCallback, which is passed to the token check.
        LoginManager.ensureValidToken(activity, new AudioSendCallback(this));
    }

    class TimerThread extends Thread {

        @Override
        public void run() {
            while (timerRunning) {
                try {
                    if (counting) {
                        Thread.sleep(1000);
                        recordSeconds++;
                        // The signal fires only when the count equals 60, so it is sent once per
                        // recording; counting goes on until counting is cleared.
                        if (recordSeconds == 60) {
                            timeoutHandler.sendEmptyMessage(0);
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.run();
        }
    }

    class StopRecordThread extends Thread {

        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                stopHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    public void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.a();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing the field makes a second call a no-op.
            recorder = null;
        }
    }

    private long lastToastTime;

    final void showToast(final Context context, final String content) {
        // Allows at most one toast per 2000 ms: with requests at 0, 1500 and 2100 ms, only the
        // first and last show. The first call shows because lastToastTime starts at 0.
        if (System.currentTimeMillis() - lastToastTime > 2000) {
            CommonUtils.showToast(context, content);
            lastToastTime = System.currentTimeMillis();
        }
    }

    AjaxCallBack<String> uploadCallback = new SendMessageCallback(this);
}

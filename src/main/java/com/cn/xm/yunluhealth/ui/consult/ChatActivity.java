/*
 * Shows one consultation conversation: it reads the question record, builds the list header and
 * title, loads stored messages ten at a time, and starts a background loop that checks for new
 * messages every five seconds. Text, camera and album images are shown at once as loading bubbles,
 * and the server work is handed to callback objects through LoginManager.ensureValidToken. The
 * order is fixed: views first, then the question (the adapter and header depend on it), then the
 * adapter and history. On leaving, saveQuestionState posts the last message to EventBus and stops
 * polling, playback and recording.
 */
package com.cn.xm.yunluhealth.ui.consult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.BaseActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.ui.consult.adapter.ChatAdapter;
import com.cn.xm.yunluhealth.ui.widget.BottomMenuDialogs;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.ListFooterLoader;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullConfig;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshBase;
import com.cn.xm.yunluhealth.ui.widget.pulltorefresh.PullToRefreshListView;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.DateUtil;
import com.cn.xm.yunluhealth.util.FileUtils;
import com.cn.xm.yunluhealth.util.LoginManager;
import com.cn.xm.yunluhealth.util.NetworkUtils;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatActivity extends BaseActivity implements OnClickListener, OnTouchListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    TextView sendButton;
    EditText inputEditText;
    private RelativeLayout voiceButtonLayout, photoButtonLayout;
    private TextView voiceButtonText;
    private ImageView voiceKeyboardIcon;
    /**
     * Question id from the "sickdesId" extra; loadQuestion parses it with Integer.parseInt, so it
     * must hold a number.
     */
    public String sickDesId;
    String doctorId;
    public PullToRefreshListView listView;
    /**
     * Id of the newest loaded message, taken from the end of chatList; checkNewMessages resets it
     * to "0" when a camera image is pending and the list is empty.
     */
    public String lastMessageId;
    /**
     * List size taken just before loadMore adds a page, so later code can tell how many rows the
     * page added.
     */
    int previousCount;
    public ArrayList<Chat> chatList;
    /**
     * PollTask skips its checks while this is true.
     */
    boolean firstLoad = true;
    public ChatAdapter chatAdapter;
    public View inputFooter;
    /**
     * Volatile because the main thread clears it to end PollTask's loop on the background thread.
     */
    public volatile boolean polling;
    /**
     * Value of the "type" extra: 1000 hides the input footer and posts no update on exit, 1001
     * posts "addQuestion", and any other value posts "refreshQuestion".
     */
    private int chatType;
    public Question question;
    ChatDao chatDao;
    public String questionType;
    /**
     * Messages already used on a free question; sending is blocked at 5 or more.
     */
    public int talkCount;
    Dialog photoDialog;
    int pageNo = 1;
    String fromSource;
    private String doctorName = "";
    VoiceRecordHelper recordHelper;
    private Intent intent;
    String imagePath;
    private String selectedPath;
    ChatHeaderView headerView;
    private ListFooterLoader pullHelper;

    /**
     * Each callback below gets this activity at construction, so it can reach the activity's
     * fields.
     */
    AjaxCallBack<String> questionCallback = new QuestionLoadCallback(this);

    OnClickListener itemClickListener = new ChatImagePreviewListener(this);

    OnLongClickListener itemLongClickListener = new ChatLongClickListener(this);

    AjaxCallBack<String> messageListCallback = new ChatMessageListCallback(this);

    TextWatcher inputWatcher = new ChatInputWatcher(this);

    /**
     * Set only when a camera photo is taken; once non-null, checkNewMessages also sets
     * historyState on every check.
     */
    private Chat cameraChat;

    AjaxCallBack<String> messageSendCallback = new MessageSendCallback(this);
    AjaxCallBack<String> uploadCallback = new MessageResultCallback(this);
    Uri photoUri;
    /**
     * Set to 2 or 0 by checkNewMessages while a camera image is pending.
     */
    int historyState;
    /**
     * Offset passed to ChatDao.loadChats; onRefresh sets it to the current list size before
     * paging.
     */
    private int loadOffset = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag stays true only while the layout inflates; initViews sets it back to
        // false as its first step.
        PullConfig.suppressPullDefaults = true;
        setContentView(R.layout.chat_activity);
        setLeftBackIcon(R.drawable.regist_back);
        setLeftClickListener(this);
        chatDao = ChatDao.getInstance();
        initViews();
        initData();
    }

    private void initViews() {
        PullConfig.suppressPullDefaults = false;
        voiceButtonLayout = (RelativeLayout) findViewById(R.id.rlVoice);
        photoButtonLayout = (RelativeLayout) findViewById(R.id.rlTakePhoto);
        sendButton = (TextView) findViewById(R.id.tvSend);
        voiceButtonText = (TextView) findViewById(R.id.tvVoice);
        inputEditText = (EditText) findViewById(R.id.etContent);
        voiceKeyboardIcon = (ImageView) findViewById(R.id.ivVoiceKeyboard);
        inputFooter = findViewById(R.id.rlInputFooter);
        listView = (PullToRefreshListView) findViewById(R.id.rLV);
        // Footer loader on the inner ListView, hidden at start.
        pullHelper = new ListFooterLoader(context, listView.getRefreshableView());
        pullHelper.hideFooter();

        inputEditText.addTextChangedListener(inputWatcher);
        inputEditText.setOnTouchListener(this);
        voiceButtonText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        voiceButtonLayout.setOnClickListener(this);
        photoButtonLayout.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        // The intent extras are read here because loadQuestion, called later from initData, needs
        // questionType and fromSource to be non-null unless the stored question supplies them.
        sickDesId = getIntent().getStringExtra("sickdesId");
        doctorId = getIntent().getStringExtra("doctorId");
        chatType = getIntent().getIntExtra("type", 0);
        questionType = getIntent().getStringExtra("free");
        fromSource = getIntent().getStringExtra("from");
        // Type 1000 is read-only: no input footer, plus a toast when "cttype" is 0.
        if (chatType == 1000) {
            inputFooter.setVisibility(View.GONE);
            int cttype = getIntent().getIntExtra("cttype", 0);
            if (cttype == 0) {
                CommonUtils.showToastRes(context, R.string.branch);
            }
        }
        // The notice dialog is shown only for a free question ("1") that came from source "0".
        if ("1".equals(questionType) && "0".equals(fromSource)) {
            CommonUtils.showTitledDialog(context, "温馨提示：", getResources().getString(R.string.note), getResources()
                    .getString(R.string.ok), new DismissDialogListener4(this));
        }
    }

    private void initData() {
        // Must run before the adapter is built, since the adapter takes the doctor photo from
        // question, and the header view is added here before setAdapter.
        loadQuestion();
        chatList = new ArrayList<Chat>();
        chatAdapter = new ChatAdapter(chatList, context, itemClickListener, itemLongClickListener, question == null ? null : question.getdPhoto());
        listView.setAdapter(chatAdapter);
        // Scrolls to the end; the list is still empty here.
        listView.getRefreshableView().setSelection(chatAdapter.getCount());
        recordHelper = new VoiceRecordHelper(this, sickDesId);
        polling = true;
        // Polling starts before history loads, but each pass waits five seconds before checking.
        new Thread(new PollTask()).start();
        // 加载历史记录
        loadHistory();
        // One immediate check so the user does not wait for the first poll.
        checkNewMessages();
    }

    private void loadQuestion() {
        // A missing record sends a ChatActionCallback-style token request through
        // RecordFinishListener instead; the title and header then depend on that callback.
        question = QuestionDao.getInstance().getQuestion(Integer.parseInt(sickDesId));
        if (question == null) {
            LoginManager.ensureValidToken(context, new RecordFinishListener(this));
        } else if (question != null) {
            // Values stored on the question override the intent extras when non-blank.
            if (!CommonUtils.isBlank(question.getFrom())) {
                fromSource = question.getFrom();
            }
            if (!CommonUtils.isBlank(question.getType())) {
                questionType = question.getType();
            }
            if (questionType.equals("1")) {
                // Blank usertalkcount counts as 0; a non-numeric value throws
                // NumberFormatException.
                if (CommonUtils.isBlank(question.getUsertalkcount())) {
                    talkCount = 0;
                } else {
                    talkCount = Integer.parseInt(question.getUsertalkcount());
                }
            }
            headerView = new ChatHeaderView(context, question);
            listView.getRefreshableView().addHeaderView(headerView);
        }
        if (question != null && !CommonUtils.isBlank(question.getdName())) {
            doctorName = question.getdName();
        }
        // Title suffix by type and source, e.g. type "2" with source "1" gives the paid
        // private-doctor label; any other pair leaves the title unchanged.
        if (questionType.equals("1") && fromSource.equals("0")) {
            setCenterTitle(doctorName + "(免费)");
        } else if (questionType.equals("1") && fromSource.equals("1")) {
            setCenterTitle(doctorName + "(赠送私人医生)");
        } else if (questionType.equals("2") && fromSource.equals("0")) {
            setCenterTitle(doctorName + "(付费)");
        } else if (questionType.equals("2") && fromSource.equals("1")) {
            setCenterTitle(doctorName + "(付费私人医生)");
        }
    }

    /**
     * Runs on its own thread: it sleeps 5 s, then checks for new messages if firstLoad is false
     * and the network is up, and repeats until polling is false. Any exception is printed and the
     * loop goes on, so a failed check does not stop polling.
     */
    class PollTask implements Runnable {
        @Override
        public void run() {
            while (polling) {
                try {
                    Thread.sleep(5000L);
                    if (!firstLoad && NetworkUtils.isNetworkConnected(context)) {
                        checkNewMessages();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadHistory() {
        // Loads up to 10 stored messages for this question from loadOffset; the returned list
        // replaces chatList.
        chatList = (ArrayList<Chat>) chatDao.loadChats(chatList, sickDesId, 10, loadOffset);
        if (chatList != null && chatList.size() > 0) {
            // Newest loaded message becomes the starting point for the server check.
            lastMessageId = chatList.get(chatList.size() - 1).getId();
            refreshList();
        }
    }

    private void checkNewMessages() {
        // While a camera photo is pending, the history state follows whether any messages exist: 2
        // if so, otherwise 0 with lastMessageId "0".
        if (cameraChat != null) {
            if (chatList.size() > 0) {
                historyState = 2;
            } else {
                historyState = 0;
                lastMessageId = "0";
            }
        }
        // Skipped after saveQuestionState or onDestroy cleared polling.
        if (polling) {
            LoginManager.ensureValidToken(context, new ChatActionCallback(this));
        }
    }

    private void loadMore() {
        // Same page size as loadHistory; e.g. with 10 rows shown, onRefresh sets loadOffset to 10
        // and this asks for rows 10 to 19.
        previousCount = chatList.size();
        chatList = (ArrayList<Chat>) chatDao.loadChats(chatList, sickDesId, 10, loadOffset);
        // The refresh is posted 50 ms later on the main thread rather than run at once.
        new Handler().postDelayed(new RefreshListRunnable(this), 50L);
    }

    void openMessage(Chat chat) {
        // Message type "3" takes the voice path, "2" the image path, and every other type the file
        // path, each after the token check.
        if (chat.getMtype().equals("3")) {
            LoginManager.ensureValidToken(context, new ChatVoiceSendListener(this, chat));
        } else if (chat.getMtype().equals("2")) {
            LoginManager.ensureValidToken(context, new ChatImageSendListener(this, chat));
        } else {
            LoginManager.ensureValidToken(context, new ChatFileSendListener(this, chat));
        }
    }

    @Override
    public void onPause() {
        // 停止播放
        if (chatAdapter != null) {
            // Released and nulled so the adapter does not keep playing audio after the screen is
            // left.
            if (chatAdapter.mediaPlayer != null) {
                chatAdapter.mediaPlayer.release();
                chatAdapter.mediaPlayer = null;
            }
        }
        super.onPause();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (view.getId()) {
            // Touching the input scrolls to the newest message so it stays visible above the
            // keyboard.
            case R.id.etContent:
                if (chatAdapter != null) {
                    if (chatList.size() > 0) {
                        listView.getRefreshableView().setSelection(chatAdapter.getCount());
                    }
                }
                break;
            case R.id.tvVoice:
                // The voice button text swaps between its pressed and released strings.
                if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                    voiceButtonText.setText(R.string.voice_n);
                }
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceButtonText.setText(R.string.voice_p);
                }
                break;
        }
        // Returns false so the view still handles the touch normally, e.g. the edit text still
        // takes focus.
        return false;
    }

    /**
     * Redraws the list and scrolls to the last row; every local append calls this.
     */
    final void refreshList() {
        chatAdapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(chatAdapter.getCount());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlVoice:
                // The icon's selected state tracks the mode: selected means voice button shown,
                // text field hidden and keyboard closed.
                if (!voiceKeyboardIcon.isSelected()) {
                    voiceKeyboardIcon.setSelected(true);
                    voiceButtonText.setVisibility(View.VISIBLE);
                    inputEditText.setVisibility(View.GONE);
                    CommonUtils.hideKeyboard(inputEditText);
                } else {
                    voiceKeyboardIcon.setSelected(false);
                    voiceButtonText.setVisibility(View.GONE);
                    inputEditText.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rlTakePhoto:
                // Without a network the tap does nothing.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The only blocked case is a free question ("1") from source "0" with
                    // talkCount at 5 or more; e.g. talkCount 4 opens the menu, talkCount 5 shows
                    // the used-up toast and hides the footer.
                    if (CommonUtils.isBlank(questionType) || CommonUtils.isBlank(fromSource)
                            || !questionType.equals("1") || talkCount < 5 || !fromSource.equals("0")) {
                        CommonUtils.hideKeyboard(inputEditText);
                        photoDialog = BottomMenuDialogs.showPhotoMenu(context, new ChatMenuClickListener(this));
                        photoDialog.show();
                    } else {
                        CommonUtils.showToast(context, "5次机会已用完，点击医生头像，可购买该医生的服务");
                        inputFooter.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tvSend:
                if (CommonUtils.isBlank(questionType) || CommonUtils.isBlank(fromSource)
                        || !questionType.equals("1") || talkCount < 5 || !fromSource.equals("0")) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Send goes through the token check; the bubble below is added at once,
                        // marked loading, with both names from the question and the stored login.
                        LoginManager.ensureValidToken(context, new ChatTextSendListener(this));
                        Chat chat = new Chat();
                        chat.setMtype("1");
                        chat.setTalktype("1");
                        chat.setOnLoading(true);
                        chat.setDname(question.getdName());
                        chat.setUname(LoginManager.loadLogin(context).getName());
                        chat.setHename(question.getdName());
                        chat.setMyname(LoginManager.loadLogin(context).getName());
                        // The text is read into the bubble before the field is cleared three lines
                        // on.
                        chat.setMessage(inputEditText.getText().toString());
                        chat.setCreatetime(DateUtil.getCurrentDateTime());
                        chatList.add(chatList.size(), chat);
                        refreshList();
                        inputEditText.setText("");
                    }
                } else {
                    CommonUtils.showToast(context, "5次机会已用完，点击医生头像，可购买该医生的服务");
                    inputFooter.setVisibility(View.GONE);
                }
                break;
            // The title back icon runs the same exit steps as the system back key.
            case R.id.imgbtn_title_left:
                saveQuestionState();
                finish();
                break;
        }
    }

    private void saveQuestionState() {
        // Type 1000 posts nothing, but the cleanup after this chain still runs.
        if (chatType == 1000) {

        } else if (chatType == 1001) {
            if (chatList != null) {
                if (chatList.size() > 0) {
                    // The newest message's text, time, id and type are copied onto the question so
                    // the question list can show them.
                    question.setLastmessage(chatList.get(chatList.size() - 1).getMessage());
                    question.setLastcreatedate(chatList.get(chatList.size() - 1).getCreatetime());
                    question.setLastmessageid(chatList.get(chatList.size() - 1).getId());
                    question.setDatabaseMsg();
                    question.setLastmessagetype(chatList.get(chatList.size() - 1).getMtype());
                    question.setDatabaseMsg();
                }
            }
            // Only the 1001 branch records the source, and it posts under "addQuestion" where
            // other types post "refreshQuestion".
            question.setFrom(fromSource);
            HashMap<String, Question> refreshMap = new HashMap<String, Question>();
            refreshMap.put("addQuestion", question);
            EventBus.getDefault().post(refreshMap);
        } else {
            if (chatList != null) {
                if (chatList.size() > 0) {
                    question.setLastmessage(chatList.get(chatList.size() - 1).getMessage());
                    question.setLastcreatedate(chatList.get(chatList.size() - 1).getCreatetime());
                    question.setLastmessageid(chatList.get(chatList.size() - 1).getId());
                    question.setDatabaseMsg();
                    question.setLastmessagetype(chatList.get(chatList.size() - 1).getMtype());
                    question.setDatabaseMsg();
                }
            }
            HashMap<String, Question> refreshMap = new HashMap<String, Question>();
            refreshMap.put("refreshQuestion", question);
            EventBus.getDefault().post(refreshMap);
        }
        // Ends polling and audio, stops the recorder and marks every message of this question
        // read; called from both exit paths.
        polling = false;
        if (chatAdapter != null) {
            chatAdapter.stopPlayback();
        }
        recordHelper.stopRecorder();
        chatDao.markAllRead(sickDesId);
    }

    final void pickImage() {
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 12: album pick, which then leads to the preview with code 13.
        startActivityForResult(intent, 12);
    }

    final void takePhoto() {
        // The camera is used only with mounted external storage, since the photo is written to the
        // URI from FileUtils.getOutputMediaUri.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            photoUri = FileUtils.getOutputMediaUri(1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 11: camera capture into photoUri.
            startActivityForResult(intent, 11);
        } else {
            CommonUtils.showToastRes(activity, R.string.msg_nosdcard);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // 获得照片后存放聊天信息中...
                case 11:
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The photo is shown at once from photoUri as a loading image bubble; the
                        // camera runnable follows 200 ms later. Setting cameraChat also changes
                        // what checkNewMessages does.
                        cameraChat = new Chat();
                        cameraChat.setMtype("2");
                        cameraChat.setTalktype("1");
                        cameraChat.setDname(question.getdName());
                        cameraChat.setUname(question.getName());
                        cameraChat.setMessage(photoUri.toString());
                        cameraChat.setCreatetime(DateUtil.getCurrentDateTime());
                        cameraChat.setOnLoading(true);
                        chatList.add(chatList.size(), cameraChat);
                        refreshList();
                        new Handler().postDelayed(new ChatCameraRunnable(this), 200L);
                    }
                    break;

                // 选择照片后打开预览界面...
                case 12:
                    // The album entry is resolved to a file path through the "_data" column of the
                    // media query.
                    Uri uri = data.getData();
                    String[] proj = {
                            "_data"
                    };
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
                    actualimagecursor.moveToFirst();
                    imagePath = actualimagecursor.getString(actual_image_column_index);
                    intent = new Intent(activity, PicActivity.class);
                    // The preview gets the path with a "file:/" prefix and returns its result
                    // under code 13.
                    intent.putExtra("path", "file:/" + imagePath);
                    activity.startActivityForResult(intent, 13);
                    break;
                case 13:
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The returned path must be non-blank, but the bubble's message is built
                        // from imagePath kept from case 12.
                        selectedPath = data.getStringExtra("path");
                        if (!CommonUtils.isBlank(selectedPath)) {
                            Chat chat = new Chat();
                            chat.setMtype("2");
                            chat.setTalktype("1");
                            chat.setMessage("file:/" + imagePath);
                            chat.setCreatetime(DateUtil.getCurrentDateTime());
                            chat.setOnLoading(true);
                            chat.setDname(question.getdName());
                            chat.setUname(question.getName());
                            chatList.add(chatList.size(), chat);
                            refreshList();
                            new Handler().postDelayed(new ChatAlbumRunnable(this), 200L);
                        }
                    }
                    break;
            }
        }
    }

    void saveMessage(Chat chat) {
        // Voice messages with a non-blank message go through AudioDownloader, and the callback
        // gets the chat; a voice message with a blank message is not saved. Every other type is
        // saved straight to ChatDao.
        if (chat.getMtype().equals("3")) {
            if (!CommonUtils.isBlank(chat.getMessage())) {
                AudioDownloader aio = new AudioDownloader();
                aio.start(context, new ChatUploadCallback(this, chat), chat.getMessage());
            }
        } else {
            chatDao.saveChat(chat);
        }
    }

    @Override
    protected void onDestroy() {
        // The poll thread ends after its current sleep, up to five seconds later.
        polling = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Runs before super so the update is posted and polling stopped before the activity
        // finishes.
        saveQuestionState();
        super.onBackPressed();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator is closed at once; the page is read locally from the current list
        // size.
        listView.onRefreshComplete();
        loadOffset = chatList.size();
        loadMore();
    }

}

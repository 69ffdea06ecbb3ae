/*
 * Tests ChatActivity end to end against the shared server: polling, sending text, camera and album
 * photos, the album viewer, the event sent to the consult tab on leaving, voice recording and
 * playback, stored history paging, resending after a failure, the five-message cap of a free
 * consultation, and loading a question that is not stored on the device. The helpers open the chat
 * the way other screens do, read what the list shows and what the server stored, and treat a
 * message as sent only when the server count matches and the last row is no longer pending,
 * because sending happens off the main thread. MediaStandIn answers the media provider queries so
 * a picked image resolves to a real file, and ConsultTab records the question update the chat
 * posts on EventBus.
 */
package com.cn.xm.yunluhealth.ui.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.dao.QuestionDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.entity.Doctor;
import com.cn.xm.yunluhealth.entity.Login;
import com.cn.xm.yunluhealth.entity.Question;
import com.cn.xm.yunluhealth.entity.wrapper.QuestionWrapper;
import com.cn.xm.yunluhealth.ui.widget.album.AlbumCircleActivity;
import com.cn.xm.yunluhealth.util.YunluApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatScreensTest extends ConsultTest {

	/** Stands in for the system's media provider: the "_data" path of the picked image; file scans. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Static, and set before the album pick; every query returns one row with this path,
		 * whatever URI or projection is asked for.
		 */
		static String picked;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
			cursor.addRow(new Object[] {picked});
			return cursor;
		}
		/**
		 * Returns an empty bundle rather than null for any provider call.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Stands in for the consult tab, which takes the question updates a chat posts. */
	public static class ConsultTab {
		Question refreshed;

		/**
		 * EventBus finds this handler by its name; only events with a refreshQuestion key are
		 * kept, and a later one overwrites an earlier one.
		 */
		public void onEventMainThread(Map<String, Object> event) {
			if (event.containsKey("refreshQuestion")) refreshed = (Question) event.get("refreshQuestion");
		}
	}

	/** A free question to doctor 1 made through the app's API; the consult tab stores the questions it lists. */
	static String ask(Login me, boolean stored) {
		String id = ask(me, "头痛");
		if (stored) {
			// Fetches the question's details through YunluApi with the user's token and saves them
			// in QuestionDao, so the chat finds the question locally.
			Question q = new Gson().fromJson(call(cb -> YunluApi.getSickDescriptionInfo(cb, id, me.getAccessToken())), QuestionWrapper.class).getData();
			q.setDatabaseMsg();
			QuestionDao.getInstance().saveQuestion(q);
		}
		return id;
	}

	/** The chat as the consult tab opens it. */
	ChatActivity openChat(String id) {
		ChatActivity c = open(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("sickdesId", id).putExtra("doctorId", "1"));
		// firstLoad is cleared once the initial load is done; callers can then read chatList and
		// the header.
		waitFor(() -> !c.firstLoad);
		return c;
	}

	static List<String> shown(ChatActivity c) {
		// Settling first lets pending main-thread updates reach the list before its texts are
		// read.
		settle();
		return texts(c.listView);
	}

	/** The user's messages of the question stored by the server, as "mtype:message". */
	static List<String> stored(String sickdesid) {
		List<String> out = new ArrayList<>();
		synchronized (server) {
			for (JsonElement e : server.table("messages")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("sickdesid").getAsString().equals(sickdesid) && m.get("talktype").getAsString().equals("1"))
					out.add(m.get("mtype").getAsString() + ":" + m.get("message").getAsString());
			}
		}
		return out;
	}

	/** The server holds count messages and the last row is no longer pending. */
	static boolean sent(ChatActivity c, String id, int count) {
		// Both conditions are needed because the server can store the message before the row
		// leaves its pending state; chatList must not be empty.
		return stored(id).size() == count && !c.chatList.get(c.chatList.size() - 1).isOnLoading();
	}

	static void send(ChatActivity c, String text) {
		type(c, R.id.etContent, text);
		click(c, R.id.tvSend);
	}

	/** Taps an item of the bottom photo menu. */
	static void menu(ChatActivity c, int item) {
		click(c, R.id.rlTakePhoto);
		// The photo menu is a dialog; the settle below lays out its rows so they can be searched
		// by id.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_bottom_btn);
		settle();
		// If no row has the id, nothing is clicked.
		for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).getId() == item) list.getChildAt(i).performClick();
		settle();
	}

	static void writePng(File f) throws Exception {
		// The camera's target directory may not exist yet.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A tiny valid PNG that the app can decode and upload.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The bubble of the last row on screen whose content view (text, image or voice) is shown. */
	static View bubble(ChatActivity c, int bubbleId, int contentId) {
		settle();
		ListView list = c.listView.getRefreshableView();
		// Searches from the bottom, so the newest row that is laid out wins; only visible rows are
		// children of the ListView.
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			View content = list.getChildAt(i).findViewById(contentId);
			// Rows hold both left and right content views, so only the one that is shown counts.
			if (content != null && content.isShown()) return list.getChildAt(i).findViewById(bubbleId);
		}
		throw new AssertionError("no such bubble on screen");
	}

	/** Holds the voice button down: the cue sound plays, then recording runs for the seconds. */
	static void holdVoice(ChatActivity c, int seconds) {
		View voice = c.findViewById(R.id.tvVoice);
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share the same times; how long the button is held is real time, spent in
		// waitFor.
		voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		settle();
		// The popup shows that recording started.
		assertTrue(c.recordHelper.popupWindow.isShowing());
		// The extra 300 ms makes sure the full number of seconds has passed.
		long end = System.currentTimeMillis() + seconds * 1000L + 300;
		waitFor(() -> System.currentTimeMillis() > end);
		voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
	}

	@Test
	public void chatPollsSendsTextAndPhotosShowsImagesAndLeaves() throws Exception {
		Login me = signIn("13900005101", "陈一");
		String id = ask(me, true);
		server.addDoctorMessage(id, "1", "您好，请描述一下症状");
		ChatActivity c = openChat(id);
		// The title combines the doctor's name with the free marker.
		assertEquals("李明(免费)", text(c, R.id.btn_title_center));
		assertTrue(texts(c.headerView).contains("头痛"));
		assertTrue(shown(c).contains("您好，请描述一下症状"));
		// the doctor answers meanwhile: the 5 s poll brings it
		server.addDoctorMessage(id, "1", "多喝水");
		// Arrives through the chat's own polling, without reopening the screen.
		waitFor(() -> shown(c).contains("多喝水"));
		send(c, "谢谢医生");
		// The input is cleared at once, before the send completes.
		assertEquals("", text(c, R.id.etContent));
		waitFor(() -> sent(c, id, 1));
		assertEquals("1:谢谢医生", stored(id).get(0));
		assertTrue(shown(c).contains("谢谢医生"));
		// camera photo (the host gets a mounted card and a media provider)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildContentProvider(MediaStandIn.class).create(MediaStore.AUTHORITY);
		ShadowActivity chat = shadowOf(c);
		menu(c, R.id.btn_take_photos);
		Intent camera = chat.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The PNG is written where the camera would save it, at photoUri, because the camera
		// result carries no data.
		writePng(new File(c.photoUri.getPath()));
		chat.receiveResult(camera, Activity.RESULT_OK, null);
		settle();
		waitFor(() -> sent(c, id, 2));
		// album photo, after the preview
		File picked = new File(app().getFilesDir(), "album.png");
		writePng(picked);
		MediaStandIn.picked = picked.getAbsolutePath();
		menu(c, R.id.btn_scan_album);
		Intent pick = chat.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// This content URI resolves through MediaStandIn's query to the picked file's path.
		chat.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent preview = chat.getNextStartedActivityForResult().intent;
		assertEquals("file:/" + picked.getAbsolutePath(), preview.getStringExtra("path"));
		PicActivity p = open(PicActivity.class, preview);
		click(p, R.id.tvSend);
		// PicActivity's result after its send button is handed back as the preview result.
		chat.receiveResult(preview, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		settle();
		waitFor(() -> sent(c, id, 3));
		// substring(2) drops the mtype and colon; equal lengths show that the uploaded file has
		// the picked file's size.
		String url = stored(id).get(2).substring(2);
		assertTrue(url.endsWith(".png") && get(url).length == picked.length());
		// the album viewer shows both images, from the tapped one
		bubble(c, R.id.flChatCommunicationR, R.id.ivChatRCommunication).performClick();
		Intent album = waitForStarted(AlbumCircleActivity.class);
		assertEquals("file:/" + picked.getAbsolutePath(), album.getStringArrayListExtra("datas").get(1));
		ViewPager pager = (ViewPager) open(AlbumCircleActivity.class, album).findViewById(R.id.vpAlbum);
		// Two images, opened at index 1, the tapped album photo.
		assertEquals("2/1", pager.getAdapter().getCount() + "/" + pager.getCurrentItem());
		// leaving tells the consult tab about the last message
		ConsultTab consultTab = new ConsultTab();
		// Unregistered in finally so later tests' events never reach this object.
		EventBus.getDefault().register(consultTab);
		try {
			click(c, R.id.imgbtn_title_left);
		} finally {
			EventBus.getDefault().unregister(consultTab);
		}
		assertTrue(c.isFinishing() && !c.polling);
		// The last message reported is the album image's path.
		assertEquals("file:/" + picked.getAbsolutePath(), consultTab.refreshed.getLastmessage());
	}

	@Test
	public void chatRecordsSendsAndPlaysVoice() throws Exception {
		// the host's media player knows the cue sound and the voice messages: 0.2 s each
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Login me = signIn("13900005102", "陈二");
		String id = ask(me, true);
		ChatActivity c = openChat(id);
		click(c, R.id.rlVoice);
		assertTrue(c.findViewById(R.id.tvVoice).isShown());
		// A hold of zero seconds is too short: the hint changes and nothing is sent.
		holdVoice(c, 0);
		assertEquals(str(R.string.activity_chatCommunicationTimeShort),
				((TextView) c.recordHelper.popupWindow.getContentView().findViewById(R.id.mic_hintMsg)).getText().toString());
		waitFor(() -> !c.recordHelper.popupWindow.isShowing());
		holdVoice(c, 2);
		waitFor(() -> sent(c, id, 1));
		String voice = stored(id).get(0);
		// The sent voice has mtype 3, and the file at its URL starts with the AMR header.
		assertTrue(voice, voice.startsWith("3:") && new String(get(voice.substring(2)), "US-ASCII").startsWith("#!AMR"));
		// the doctor answers by voice; with its copy on the device gone, a tap plays it from the server while it downloads again
		server.addDoctorFile(id, "3", "reply.amr", "#!AMR\n|||||".getBytes("US-ASCII"));
		// Waits for the doctor's voice row and its local copy path.
		waitFor(() -> c.chatList.size() == 2 && c.chatList.get(1).getYpPath() != null);
		Chat answer = c.chatList.get(1);
		// With the local copy gone, tapping must play the file from the server.
		assertTrue(new File(answer.getYpPath()).delete());
		View reply = bubble(c, R.id.flChatCommunicationL, R.id.recordBgL);
		reply.performClick();
		// The tap also downloads the file again.
		waitFor(() -> new File(answer.getYpPath()).exists());
		assertTrue(c.chatAdapter.mediaPlayer.isPlaying());
		MediaPlayer playing = c.chatAdapter.mediaPlayer;
		// A second tap stops playback; the old player reaching END shows it was released.
		reply.performClick();
		assertTrue(c.chatAdapter.mediaPlayer == null || !c.chatAdapter.mediaPlayer.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		// the network drops while the button is held: lifting the finger still ends the recording
		View button = c.findViewById(R.id.tvVoice);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		settle();
		assertTrue(c.recordHelper.popupWindow.isShowing());
		// No active network while the button is held.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		// No recorder and an unselected button show that lifting the finger ended the recording.
		assertTrue(c.recordHelper.recorder == null && !button.isSelected());
	}

	@Test
	public void chatHistoryResendAndFreeConsultCap() {
		Login me = signIn("13900005103", "陈三");
		String id = ask(me, true);
		// twelve messages stored on earlier visits: ten show, a pull adds the older two
		for (int i = 1; i <= 12; i++) {
			Chat old = new Chat();
			old.setId(String.valueOf(9000 + i));
			old.setSickdesid(id);
			old.setMtype("1");
			old.setTalktype("2");
			old.setMessage("旧消息" + i);
			old.setCreatetime(String.format("2024-01-01 08:%02d:00", i));
			ChatDao.getInstance().saveChat(old);
		}
		ChatActivity c = openChat(id);
		// The ten newest are messages 3 to 12, so the first row shown is message 3.
		assertEquals("10/旧消息3", c.chatList.size() + "/" + c.chatList.get(0).getMessage());
		pull(c.listView);
		waitFor(() -> c.chatList.size() == 12);
		assertEquals("旧消息1", c.chatList.get(0).getMessage());
		// sent while the server cannot be reached: stays pending until sent again
		offline(() -> {
			send(c, "第1条");
			long end = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > end);
		});
		// Index 12 is the new row after the twelve history rows, and it is still pending.
		assertTrue(c.chatList.get(12).isOnLoading());
		// A long press on the pending text bubble offers to resend it.
		bubble(c, R.id.flChatCommunicationR, R.id.tvChatRCommunication).performLongClick();
		dialogOk("温馨提示：", "是否重新发送");
		waitFor(() -> sent(c, id, 1));
		// a free consultation takes five messages; the doctor replies before the last
		for (int n = 2; n <= 5; n++) {
			if (n == 5) {
				server.addDoctorMessage(id, "1", "请继续");
				waitFor(() -> shown(c).contains("请继续"));
			}
			send(c, "第" + n + "条");
			// The lambda needs an effectively final copy of n.
			final int count = n;
			waitFor(() -> sent(c, id, count));
		}
		// The sixth message is refused on the device: a toast, the input footer hidden, and the
		// server still holds five.
		send(c, "第6条");
		assertEquals("5次机会已用完，点击医生头像，可购买该医生的服务", toast());
		assertFalse(c.findViewById(R.id.rlInputFooter).isShown());
		assertEquals(5, stored(id).size());
		// the doctor's avatar opens his page to buy his services
		bubble(c, R.id.ivChatL, R.id.tvChatLCommunication).performClick();
		assertEquals("1", ((Doctor) waitForStarted(DoctorActivity.class).getSerializableExtra("doctor")).getDoctorid());
	}

	@Test
	public void chatOfAQuestionNotStoredOnTheDeviceLoadsItFromTheServer() {
		Login me = signIn("13900005104", "陈四");
		String id = ask(me, false);
		// as an order's detail opens it
		ChatActivity c = open(ChatActivity.class, new Intent(app(), ChatActivity.class)
				.putExtra("sickdesId", id).putExtra("free", "2").putExtra("from", "0"));
		// The header exists only once the question has been loaded.
		waitFor(() -> c.headerView != null);
		assertTrue(texts(c.headerView).contains("头痛"));
		// The loaded question is also saved in QuestionDao under its numeric id.
		assertEquals("1", QuestionDao.getInstance().getQuestion(Integer.parseInt(id)).getDoctorid());
	}
}

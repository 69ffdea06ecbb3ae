/*
 * Background service that polls the server for new chat messages and prompt counts. Each start
 * runs a short thread that bumps a counter and, on every pollInterval-th start, posts to
 * PollingHandler. PollingHandler fetches tokens and fires two requests. Their callbacks report
 * back through this service's shared fields: userId, lastPollTime, lastPollCount and the two
 * AjaxCallBack fields. Incoming chats reach handleChat, which stores text at once and downloads
 * voice first, and showNotification alerts the user while the app is in the background.
 */
package com.cn.xm.yunluhealth.polling;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cn.xm.yunluhealth.MainActivity;
import com.cn.xm.yunluhealth.R;
import com.cn.xm.yunluhealth.dao.ChatDao;
import com.cn.xm.yunluhealth.entity.Chat;
import com.cn.xm.yunluhealth.util.AudioDownloader;
import com.cn.xm.yunluhealth.util.CommonUtils;
import com.cn.xm.yunluhealth.util.LoginManager;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 轮询新消息的服务
 */
@SuppressLint("HandlerLeak")
public class ChatService extends Service {
	ChatService context;
	/**
	 * Number of starts per actual poll; with 5, only starts 5, 10, 15 and so on send a message to
	 * pollHandler.
	 */
	private int pollInterval=5;
	String userId;
	String lastPollTime;
	String lastPollCount;
	ChatDao chatDao;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		context = this;
		// userId is read once here and used both as a request parameter and as the prefix of the
		// saved poll timestamps, so it stays fixed for this service instance.
		userId = LoginManager.loadLogin(context).getId();
		chatDao = ChatDao.getInstance();
		setupNotification();
	}
	
	@Override
	public void onStart(Intent intent,int startid) {
		// A new thread per start; it only counts and signals, leaving the network work to
		// pollHandler.
		PollingTask task = new PollingTask();
		task.start();
	}
	//消息提示
	private NotificationManager notificationManager;
	private Notification notification;
	//poll线程消息handler
	private Handler pollHandler = new PollingHandler(this);
	
	//获取有多少条新消息回调函数
	AjaxCallBack<String> countCallback = new PollingCountCallback(this);
	//新消息列表回调函数
	AjaxCallBack<String> messageCallback = new MessageListCallback(this);
	/**
	 * Runs once per onStart; pollCounter is shared across these threads and set back to 0 when it
	 * reaches Integer.MAX_VALUE, so it never wraps negative.
	 */
	class PollingTask extends Thread{
		public void run() {
			pollCounter++;
			if(pollCounter % pollInterval==0){
				pollHandler.sendEmptyMessage(0);
			}
			if(pollCounter == Integer.MAX_VALUE) pollCounter = 0;
		}
	}
	int pollCounter=0;
	
	
	private void setupNotification(){
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
	}
	/**
	 * Reuses the single notification object; notify with id 1 replaces any earlier alert instead
	 * of stacking, and tapping it opens MainActivity with the activities above it cleared.
	 */
	void showNotification(String msg){
		 	notification.when=System.currentTimeMillis(); 
	        Intent resultIntent = new Intent(this, MainActivity.class);
	        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,  
	        		resultIntent, 0);  
	        notification.setLatestEventInfo(this, this.getResources().getString(R.string.app_name), msg, pendingIntent);  
	        notification.defaults = android.app.Notification.DEFAULT_SOUND ;
	       notificationManager.notify(1, notification);
	}
	
	/**
	 * 处理新消息，语音消息先下载再保存
	 */
	void handleChat(Chat chat){
		// Type "3" is voice: message holds the download source, and the chat is saved only from
		// VoiceDownloadCallback once the download ends; with a blank source nothing is saved.
		if(chat.getMtype().equals("3")){//语音
			if(!CommonUtils.isBlank(chat.getMessage())){
				new AudioDownloader().start(context,new VoiceDownloadCallback(this,chat), chat.getMessage());
			}
		}else{
			// Text chats are marked unread and stored right away, between two unread counts for
			// the same sickdesid.
			chat.setUnRead(true);//手动设置为未读
			chatDao.countUnread(chat.getSickdesid());
			chatDao.saveChatIfAbsent(chat);
			chatDao.countUnread(chat.getSickdesid());
			System.out.println("");
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
}

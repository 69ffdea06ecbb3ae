/*
 * Schedules and cancels a repeating alarm that starts a given service with a given action.
 */
package com.cn.xm.yunluhealth.polling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时循环启动某个服务
 */
public class PollingAlarm {
	/**
	 * 定时循环启动某个服务
	 */
	public static void startPolling(Context context,int pollInterval,Class<?> receiver,String act){
		AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent serviceIntent = new Intent(context,receiver);
		serviceIntent.setAction(act);
		// Request code 0 plus the same component and action let stopPolling build a matching
		// PendingIntent; FLAG_UPDATE_CURRENT reuses an existing one.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		// Seconds become milliseconds, so 5 gives 5000; ELAPSED_REALTIME does not wake the device,
		// and the first start fires immediately.
		alarmManger.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pollInterval*1000, pendingIntent);
	}
	/**
	 * 取消服务
	 */
	public static void stopPolling(Context context,Class<?> receiver,String act) {
		AlarmManager alarmManger = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent serviceIntent = new Intent(context,receiver);
		serviceIntent.setAction(act);
		PendingIntent pendingIntent=PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancels only alarms whose intent matches the one startPolling built.
		alarmManger.cancel(pendingIntent);
	}
}

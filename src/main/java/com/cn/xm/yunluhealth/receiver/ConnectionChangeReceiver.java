/*
 * Broadcast receiver that calls NetworkUtils.isNetworkAvailable with the context for every intent
 * it receives, without checking the intent's action.
 */
package com.cn.xm.yunluhealth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn.xm.yunluhealth.util.NetworkUtils;

/**
 * 网络状态变化监听：断网时提示
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkUtils.isNetworkAvailable(context);
	}
}

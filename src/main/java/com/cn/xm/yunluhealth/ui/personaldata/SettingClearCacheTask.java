/*
 * Clears the app cache through CacheUtil, then posts an empty message to activity.handler so the
 * finish toast is shown there.
 */
package com.cn.xm.yunluhealth.ui.personaldata;

import com.cn.xm.yunluhealth.util.CacheUtil;

class SettingClearCacheTask implements Runnable {
	final SettingActivity activity;
	SettingClearCacheTask(SettingActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		CacheUtil.clearCache(activity.context);
		activity.handler.sendEmptyMessage(0);
	}
	
}

// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an analytics service that no registry
// serves: the members the app calls, doing nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}
}

/*
 * Keeps one process-wide stack of running activities, so the newest can be read from the top and
 * all of them finished together; the list is only created on the first push.
 */
package com.cn.xm.yunluhealth.util;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Activity管理栈 
 * Activity栈(即Activity的LIFO)，管理所有运行的Activity，主要用于Activity的添加，删除，结束等操作
 * 
 */
public class ActivityStack {
	
	private static ActivityStack instance = null;
	private Stack<Activity> activities = null;

	private ActivityStack() {
		
	}

	public static ActivityStack getInstance() {
		if (null == instance) {
			instance = new ActivityStack();
		}
		return instance;
	}

	//将Activity添加到栈中 
	public void pushActivity(Activity activity) {
		if (null == activities) {
			activities = new Stack<Activity>();
		}
		activities.add(activity);
		Log.d("MyActivityManager ", "size = " + activities.size());
	}

	//获取当前Activity（堆栈中最后一个入栈的） 
	public Activity currentActivity() {
		// Needs at least one pushed activity: lastElement throws on an empty stack, and the list
		// is still null before the first push.
		return activities.lastElement();//拿到栈顶的元素
	}

	//结束指定的Activity并将其移出栈 
	public void finishActivity(Activity activity) {
		if (null != activities && activities.size() > 0 && null != activity ) {
			activity.finish();
			activities.remove(activity);
		}

	}

	//结束所有Activity 
	public void finishAllActivities() {
		if (null != activities) {
			while (activities.size() > 0) {
				// Each pass finishes and removes the top entry, so the loop ends when the stack is
				// empty or when it reaches a null entry.
				Activity activity = currentActivity();
				if (null == activity) {
					break;
				}
				finishActivity(activity);
			}
		}
	}
	
	

}

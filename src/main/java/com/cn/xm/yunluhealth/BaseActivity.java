/*
 * Base screen for the app's activities: it installs a custom window title bar, pushes itself onto
 * the shared ActivityStack, listens for connectivity changes and reports resume and pause to Umeng
 * analytics. Subclasses call super.onCreate first, then their own setContentView, then the title
 * helpers. In each of the left, center and right slots, the helpers swap between a text button, an
 * icon button or a custom view.
 */
package com.cn.xm.yunluhealth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.xm.yunluhealth.receiver.ConnectionChangeReceiver;
import com.cn.xm.yunluhealth.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	public Context context;
	public Activity activity;
	public BroadcastReceiver connectionReceiver;
	public ActivityStack activityHelper;
	public Button leftButton = null;
	public Button rightButton = null;
	private TextView centerTitle = null;
	private ImageButton leftImageButton = null;
	private ImageButton rightImageButton = null;
	private LinearLayout centerContainer = null;
	private LinearLayout rightContainer = null;

	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is built with it.
		setTheme(R.style.TranslucentTheme);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before any setContentView, so a throwaway TextView is set
		// next to let custom_title be installed now; subclasses later replace that content with
		// their own layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(new TextView(this));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// 初始化Activity堆栈
		context = this;
		activity = this;
		activityHelper = ActivityStack.getInstance();
		// Every subclass instance is pushed onto the shared ActivityStack singleton here.
		activityHelper.pushActivity(activity);

		// These views live in custom_title, so the lookups only work after setFeatureInt above;
		// every title helper below dereferences these fields.
		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		centerTitle = (TextView) findViewById(R.id.btn_title_center);
		leftImageButton = (ImageButton) findViewById(R.id.imgbtn_title_left);
		rightImageButton = (ImageButton) findViewById(R.id.imgbtn_title_right);
		centerContainer = (LinearLayout) findViewById(R.id.llyt_container);
		rightContainer = (LinearLayout) findViewById(R.id.right_button);

		// 网络状态变化监听
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		connectionReceiver = new ConnectionChangeReceiver();
		// The receiver registered here is unregistered in onDestroy, so the two must stay paired.
		registerReceiver(connectionReceiver, filter);
	}

	/**
	 * Removes any custom center view and hides its container, so the text title and a custom view
	 * never show together.
	 */
	public void setCenterTitle(String title) {
		if (centerContainer.getChildCount() > 0) {
			centerContainer.removeAllViews();
		}
		centerContainer.setVisibility(View.GONE);
		centerTitle.setText(title);
		centerTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Switches the right slot to text mode by hiding the icon button, which also decides where
	 * setRightClickListener attaches.
	 */
	public void setRightButtonText(int textOnRight) {
		if (rightImageButton.getVisibility() == View.VISIBLE) {
			rightImageButton.setVisibility(View.GONE);
		}
		rightButton.setText(textOnRight);
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike setCenterTitle, this clears the custom views but leaves the container's visibility as
	 * it was.
	 */
	public void setCenterTitleResourceAndClear(int resource) {
		if (centerContainer.getChildCount() > 0) {
			centerContainer.removeAllViews();
		}
		centerTitle.setText(resource);
		centerTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * The listener goes to the icon button if it is visible, else to the text button, so show the
	 * icon first (as setLeftBackIcon does) or the listener lands on the hidden one.
	 */
	public void setLeftClickListener(View.OnClickListener clickListener) {
		if (leftImageButton.getVisibility() == View.VISIBLE) {
			leftImageButton.setOnClickListener(clickListener);
		} else {
			leftButton.setOnClickListener(clickListener);
		}
	}

	public void setRightClickListener(View.OnClickListener clickListener) {
		if (rightImageButton.getVisibility() == View.VISIBLE) {
			rightImageButton.setOnClickListener(clickListener);
		} else {
			rightButton.setOnClickListener(clickListener);
		}
	}

	public void setLeftIcon(int icon) {
		if (leftButton.getVisibility() == View.VISIBLE) {
			leftButton.setVisibility(View.GONE);
		}
		// The left icon is applied as a background, whereas setRightIcon uses setImageResource.
		leftImageButton.setBackgroundResource(icon);
		leftImageButton.setVisibility(View.VISIBLE);
	}

	public void setRightIcon(int icon) {
		if (rightButton.getVisibility() == View.VISIBLE) {
			rightButton.setVisibility(View.GONE);
		}
		rightImageButton.setImageResource(icon);
		rightImageButton.setVisibility(View.VISIBLE);
		// Also reveals the tv_title_right view beside the icon.
		findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
	}

	/**
	 * Sets only the text; an existing custom center view is neither removed nor hidden.
	 */
	public void setCenterTitleResource(int resource) {
		centerTitle.setText(resource);
		centerTitle.setVisibility(View.VISIBLE);
	}

	public void setCenterCustomView(View view) {
		if (centerContainer.getChildCount() > 0) {
			centerContainer.removeAllViews();
		}
		centerTitle.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		centerContainer.addView(view, params);
		centerContainer.setVisibility(View.VISIBLE);
	}
	/**
	 * Hides the right icon button and replaces the right container's contents; the text
	 * rightButton's visibility is left unchanged.
	 */
	public void setRightView(View view) {
		rightImageButton.setVisibility(View.GONE);
		rightContainer.removeAllViews();
		rightContainer.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		rightContainer.addView(view, params);
	}

	/**
	 * Order matters: the icon is made visible first so setLeftClickListener attaches the back
	 * listener to it.
	 */
	public void setLeftBackIcon(int backIcon) {
		setLeftIcon(backIcon);
		findViewById(R.id.tv_title_left).setVisibility(View.VISIBLE);
		setLeftClickListener(new BackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectionReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking relies on onResume and onPause being paired per activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

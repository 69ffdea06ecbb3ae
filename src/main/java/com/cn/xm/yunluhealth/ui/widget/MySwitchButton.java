/*
 * Toggle switch made of an inflated knob on a background image. Clicks and setOpen both set the
 * open flag, slide the knob and, when a listener is set, post a SwitchOnRunnable or
 * SwitchOffRunnable, so notification runs after the current call returns. Until measured is true a
 * slide is handed to a pre-draw listener with a direction callback; after that it is a
 * TranslateAnimation over slideDistance.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.cn.xm.yunluhealth.R;

/**
 * 开关按钮：点击在开、关之间切换，滑块左右滑动，背景换成开/关图片；状态改变时回调 OnSwitchChangedListener。
 */
public class MySwitchButton extends FrameLayout implements View.OnClickListener {

	public interface OnSwitchChangedListener {
		void onSwitchChanged(boolean open);
	}

	public interface OnSizeMeasuredListener {
		void onSizeMeasured(int width, int height);
	}

	OnSwitchChangedListener switchListener;
	/** 滑块 */
	View centerView;
	/** 滑块从关到开移动的距离 */
	int slideDistance;
	int animDuration = 200;
	/** 是否已量出大小（首次绘制前） */
	boolean measured;
	private boolean open;

	public MySwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the layout's views directly to this FrameLayout, so
		// switch_knob is found inside it.
		LayoutInflater.from(context).inflate(R.layout.my_switch_button, this);
		centerView = findViewById(R.id.switch_knob);
		setBackgroundResource(R.drawable.icon_set_swithoff);
		setOnClickListener(this);
	}

	public void setOnChangeListener(OnSwitchChangedListener listener) {
		switchListener = listener;
	}

	/**
	 * Runs even when the value is unchanged, so calling it with the current state replays the
	 * slide and notifies again.
	 */
	public void setOpen(boolean open) {
		this.open = open;
		if (open) {
			slideOn();
		} else {
			slideOff();
		}
		if (switchListener != null) {
			post(open ? new SwitchOnRunnable(this) : new SwitchOffRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		setOpen(!open);
	}

	private void slideOn() {
		if (!measured) {
			// 还没量出大小：首次绘制前量好再滑
			getViewTreeObserver().addOnPreDrawListener(
					new SwitchPreDrawListener(this, new SwitchOnSlideCallback(this, centerView)));
		} else {
			TranslateAnimation animation = new TranslateAnimation(0.0F, slideDistance, 0.0F, 0.0F);
			animation.setDuration(animDuration);
			// fillAfter keeps the knob drawn at the end position, because the animation does not
			// move its layout position; slideOff therefore starts from slideDistance.
			animation.setFillAfter(true);
			animation.setAnimationListener(new SwitchOnFadeAnimListener(this));
			centerView.startAnimation(animation);
		}
	}

	private void slideOff() {
		if (!measured) {
			getViewTreeObserver().addOnPreDrawListener(
					new SwitchPreDrawListener(this, new SwitchOffSlideCallback(this, centerView)));
		} else {
			TranslateAnimation animation = new TranslateAnimation(slideDistance, 0.0F, 0.0F, 0.0F);
			animation.setDuration(animDuration);
			animation.setFillAfter(true);
			animation.setAnimationListener(new SwitchOffFadeAnimListener(this));
			centerView.startAnimation(animation);
		}
	}
}

/*
 * WebView with a thin horizontal ProgressBar child along its top edge. The WebProgressClient
 * installed in the constructor drives the bar, so replacing the chrome client stops the updates.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView：页面加载时显示进度，加载完成后隐藏。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	final ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, e.g. 6 px at density 2.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView lays out children as an AbsoluteLayout, hence these params with x and y of 0.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				height, 0, 0));
		progressBar.setVisibility(GONE);
		addView(progressBar);
		setWebChromeClient(new WebProgressClient(this));
	}
}

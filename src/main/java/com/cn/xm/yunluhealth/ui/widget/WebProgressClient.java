/*
 * Chrome client that mirrors load progress onto the progressBar field of the ProgressWebView given
 * at construction, not the view passed to the callback.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把页面加载进度显示在 ProgressWebView 的进度条上，100 时隐藏。
 */
class WebProgressClient extends WebChromeClient {

	final ProgressWebView webView;

	WebProgressClient(ProgressWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress of 100 or more hides the bar; lower values show it and set its value on the
		// default 0 to 100 scale.
		if (newProgress >= 100) {
			webView.progressBar.setVisibility(View.GONE);
		} else {
			webView.progressBar.setVisibility(View.VISIBLE);
			webView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}

/*
 * Keeps link navigation inside the WebView: returning false lets the view load each clicked URL
 * itself.
 */
package com.cn.xm.yunluhealth;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DefaultWebViewClient extends WebViewClient {
	final WebActivity activity;

	DefaultWebViewClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

}

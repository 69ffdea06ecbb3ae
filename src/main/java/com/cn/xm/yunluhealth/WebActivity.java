/*
 * Shows a web page in a ProgressWebView, taking the URL and title from the intent extras "url" and
 * "title". JavaScript and DOM storage are enabled. Pages are fitted to the screen, start at 70
 * percent scale and allow pinch zoom without zoom buttons.
 */
package com.cn.xm.yunluhealth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.xm.yunluhealth.ui.widget.ProgressWebView;

public class WebActivity extends BaseActivity {
	
	private ProgressWebView webView;
	private String url;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		setLeftBackIcon(R.drawable.regist_back);
		
		url = getIntent().getStringExtra("url");
		
		title = getIntent().getStringExtra("title");
		
		setCenterTitle(title);
		
		webView = (ProgressWebView)findViewById(R.id.progressWebView);
		
		webView.setWebViewClient(new ExternalLinkWebViewClient());
		
		WebSettings settings = webView.getSettings();
		
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The initial scale is a percentage, so 70 draws the page at 70 percent of its size.
		webView.setInitialScale(70);
		settings.setUseWideViewPort(true);
		
		// 能够支持手势缩放  
	    settings.setSupportZoom(true);  
	    // 不显示webview缩放按钮  
	    settings.setBuiltInZoomControls(false);  
	   
		
		settings.setUseWideViewPort(true);
	    // Single-column layout together with overview mode shrinks wide pages to the screen width.
	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    settings.setLoadWithOverviewMode(true);
	   
		// Link clicks keep loading inside this view, because DefaultWebViewClient returns false
		// from shouldOverrideUrlLoading.
		webView.setWebViewClient(new DefaultWebViewClient(this));
		
		webView.loadUrl(url);
	}

	/**
	 * Hands each clicked URL to another app through ACTION_VIEW and returns true so the view does
	 * not load it.
	 */
	private class ExternalLinkWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }
}

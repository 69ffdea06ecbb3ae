/*
 * Footer row for a ListView. The constructor inflates it and adds it as a non-selectable footer;
 * showFooter and hideFooter then toggle its inner content, while startLoading and showNoMoreData
 * only switch the spinner and the text. Showing the footer and choosing a mode are separate calls,
 * in either order.
 */
package com.cn.xm.yunluhealth.ui.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;

/**
 * 列表底部的"加载更多"行：加载时显示进度和"正在加载..."，没有更多时显示"没有更多了"，不用时隐藏。
 */
public class ListFooterLoader {

	private final View footerContent;
	private final ProgressBar progressBar;
	private final TextView textView;

	public ListFooterLoader(Context context, ListView listView) {
		View footerView = LayoutInflater.from(context).inflate(R.layout.list_footer_loader, listView, false);
		footerContent = footerView.findViewById(R.id.footer_content);
		progressBar = (ProgressBar) footerView.findViewById(R.id.footer_progress);
		textView = (TextView) footerView.findViewById(R.id.footer_text);
		// The footer view stays attached for the list's lifetime; only its content is hidden, so
		// removeFooterView is never needed.
		listView.addFooterView(footerView, null, false);
	}

	public void showFooter() {
		footerContent.setVisibility(View.VISIBLE);
	}

	/** 隐藏后这一行高度为 0 */
	public void hideFooter() {
		footerContent.setVisibility(View.GONE);
	}

	public void startLoading() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(R.string.loading_more);
	}

	public void showNoMoreData() {
		progressBar.setVisibility(View.GONE);
		textView.setText(R.string.no_more_data);
	}
}

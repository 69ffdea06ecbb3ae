/*
 * ListView-backed PullToRefreshBase that puts the pull header in the list's first row and reports
 * reaching the end through its own scroll listener. setAdapter and setOnItemClickListener forward
 * to the inner list.
 */
package com.cn.xm.yunluhealth.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表。列表的第一行是下拉头部（不可点击），所以条目点击的 position 比数据下标大 1。
 * 滚动停在最后一项时回调 OnLastItemVisibleListener。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private boolean lastItemVisible;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// Runs inside the base constructor, where headerView already exists but this class's own
		// initialisation has not run yet.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// Added before any adapter can be set; false keeps the header row from being selected or
		// clicked.
		listView.addHeaderView(headerView, null, false);
		// Replacing the inner list's scroll listener would stop the last-item callbacks.
		listView.setOnScrollListener(this);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		// An empty list can always be pulled.
		if (listView.getChildCount() == 0) {
			return true;
		}
		// 头部行高度为 0 时第一条数据可能就是最上面一行
		return listView.getFirstVisiblePosition() <= 1
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts include header and footer rows; e.g. 22 rows in all with first 15 and 6 visible
		// gives 21, which meets 22 - 1.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停下时最后一项可见，即滚到了底部
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && lastItemVisibleListener != null) {
			// It fires again on every stop near the end, so repeated calls are possible while a
			// load is running.
			lastItemVisibleListener.onLastItemVisible();
		}
	}
}

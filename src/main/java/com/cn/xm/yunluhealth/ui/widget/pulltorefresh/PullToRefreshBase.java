/*
 * Vertical container whose only child is the view a subclass creates, with headerView at that
 * view's top. Touches are watched in onInterceptTouchEvent until a downward pull starts at the
 * top, then handled in onTouchEvent, which sizes the header by the finger and moves the state
 * through pull, release and refreshing. setRefreshing and onRefreshComplete enter and leave the
 * refreshing state from code, and setState is the one place that updates the header for a state.
 */
package com.cn.xm.yunluhealth.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.xm.yunluhealth.R;

/**
 * 下拉刷新容器：包住一个可刷新的视图。视图在顶端时向下拉出头部，拉过刷新高度后松开进入刷新状态并回调
 * OnRefreshListener；数据回来后调用 onRefreshComplete 收起头部。
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	/** 下拉刷新回调 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 滚动到最后一项（加载更多）回调 */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** 下拉头部，由子类放进可刷新视图（列表的第一行） */
	final View headerView;
	private final View headerContent;
	private final ProgressBar headerProgress;
	private final TextView headerText;
	private final V refreshableView;
	/**
	 * 50 dp in pixels: both the pull height that arms a refresh and the header height held while
	 * refreshing, e.g. 100 px at density 2.
	 */
	private final int refreshHeight;
	private final int touchSlop;
	private int state = STATE_RESET;
	/**
	 * The y of ACTION_DOWN; pull distances are measured from it.
	 */
	private float startY;
	/**
	 * True once the current gesture counts as a pull; from then on interception takes the rest of
	 * the gesture from the child.
	 */
	private boolean dragging;
	private OnRefreshListener<V> refreshListener;
	OnLastItemVisibleListener lastItemVisibleListener;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 内边距交给里面的视图
		setPadding(0, 0, 0, 0);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflated with no parent, so it has no layout params; the subclass must give it params
		// for the container it goes into.
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		headerContent = headerView.findViewById(R.id.pull_header_content);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_header_progress);
		headerText = (TextView) headerView.findViewById(R.id.pull_header_text);
		if (PullConfig.suppressPullDefaults) {
			headerText.setVisibility(View.GONE);
		}
		// The header starts collapsed.
		setHeaderHeight(0);
		// The same attrs go to the child, so padding and other XML attributes apply to it rather
		// than to this container. This call runs before any subclass constructor body.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 创建被包住的视图，并把 headerView 放在它的顶端 */
	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	/** 被包住的视图是否已在顶端，可以下拉 */
	protected abstract boolean isReadyForPull();

	public V getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		refreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		lastItemVisibleListener = listener;
	}

	/**
	 * 显示刷新头部并回调 OnRefreshListener；已在刷新时不做任何事。
	 */
	public void setRefreshing() {
		if (state == STATE_REFRESHING) {
			return;
		}
		// The listener is called synchronously, after the header is already shown.
		setState(STATE_REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * 刷新结束，收起头部；不在刷新时调用也无妨。
	 */
	public void onRefreshComplete() {
		if (state != STATE_RESET) {
			setState(STATE_RESET);
		}
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		// Collapsing the header is enough; the text and spinner are set again by the next state.
		case STATE_RESET:
			setHeaderHeight(0);
			break;
		// The pull states leave the height to the caller, which sets it from the finger.
		case STATE_PULL:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.pull_to_refresh);
			break;
		case STATE_RELEASE:
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.release_to_refresh);
			break;
		case STATE_REFRESHING:
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.refreshing);
			setHeaderHeight(refreshHeight);
			break;
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = height;
		// Reassigning the params makes the view request a new layout.
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Not intercepting here lets the child receive the down event as usual.
			startY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a slop of 16 px, a move from y 200 to 220 starts a pull. Upward moves
			// never qualify.
			if (!dragging && state != STATE_REFRESHING && isReadyForPull()
					&& event.getY() - startY > touchSlop) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			// Reached only when no child took the down; returning true keeps the rest of the
			// gesture here.
			return state != STATE_REFRESHING && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// The pull can also begin here when the down came straight to this container.
			if (!dragging && state != STATE_REFRESHING && event.getY() - startY > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// 头部拉出的高度为手指移动距离的一半
				int height = (int) Math.max(0, (event.getY() - startY) / 2);
				setHeaderHeight(height);
				setState(height >= refreshHeight ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (state == STATE_RELEASE) {
					// setRefreshing sets the header to refreshHeight, so it snaps from the
					// finger's height.
					setRefreshing();
				} else {
					setState(STATE_RESET);
				}
			}
			return true;
		default:
			return false;
		}
	}
}

/*
 * WheelView sends each callback at most once per scroll, via startScrolling and finishScrolling.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 滚轮开始滚动和停止滚动（已对齐到某个条目）时回调。
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

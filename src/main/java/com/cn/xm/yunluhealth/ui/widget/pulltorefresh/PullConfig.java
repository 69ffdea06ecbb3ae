/*
 * Read only in the PullToRefreshBase constructor, so the flag affects just the views created while
 * it is true.
 */
package com.cn.xm.yunluhealth.ui.widget.pulltorefresh;

/**
 * 下拉刷新控件的全局设置。suppressPullDefaults 为 true 时创建的 PullToRefreshListView 不显示默认的
 * 下拉提示文字（"下拉刷新"/"松开刷新"/"正在刷新..."），只显示进度圈。ChatActivity 只在加载自己的布局时置为 true。
 */
public class PullConfig {

	public static boolean suppressPullDefaults = false;
}

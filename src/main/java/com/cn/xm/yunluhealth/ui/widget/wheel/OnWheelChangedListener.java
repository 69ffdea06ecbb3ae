/*
 * Called by WheelView.setCurrentItem only when the index actually changes, including mid-drag.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 滚轮当前条目改变时回调，oldValue/newValue 为条目下标。
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * What WheelView uses to count and draw its items; it skips any item returned as null.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 滚轮数据源：条目个数和每个条目的文字。
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}

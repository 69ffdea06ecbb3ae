/*
 * Wheel adapter over a fixed string array; the array is stored as given.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 文字滚轮：条目为数组中的字符串。
 */
public class ArrayWheelAdapter implements WheelAdapter {

	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null, which WheelView skips when drawing.
		if (index < 0 || index >= items.length) {
			return null;
		}
		return items[index];
	}
}

/*
 * Wheel adapter for consecutive integers where index 0 is minValue; for 1..12 there are 12 items
 * and index 3 shows 4.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 数字滚轮：从 minValue 到 maxValue 的整数。format 为空时直接显示数字，否则按 String.format 格式化。
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With a format such as "%02d", 5 is shown as "05"; formatting uses the default locale.
		if (format == null || format.length() == 0) {
			return Integer.toString(value);
		}
		return String.format(format, value);
	}
}

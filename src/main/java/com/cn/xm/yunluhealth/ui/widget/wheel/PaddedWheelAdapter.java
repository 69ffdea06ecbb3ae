/*
 * NumericWheelAdapter that defaults to two-digit zero padding; e.g. 0..59 gives "00" to "59", and
 * any other format is used unchanged.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

/**
 * 补零的数字滚轮（如分钟 00..59）：format 为空时按两位数显示。
 */
public class PaddedWheelAdapter extends NumericWheelAdapter {

	public PaddedWheelAdapter(int minValue, int maxValue, String format) {
		super(minValue, maxValue, format == null || format.length() == 0 ? "%02d" : format);
	}
}

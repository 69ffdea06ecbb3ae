/*
 * ListView that ignores the height its parent offers and measures with a very large AT_MOST limit,
 * so it grows to fit every row instead of scrolling.
 */
package com.cn.xm.yunluhealth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度展开到显示全部条目。
 */
public class InScrollListView extends ListView {

	public InScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits a MeasureSpec leaves for size; the top two
		// bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

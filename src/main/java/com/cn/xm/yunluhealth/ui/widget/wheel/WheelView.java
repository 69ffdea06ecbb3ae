/*
 * Vertical picker that draws WheelAdapter items around a selected center row. Touches go through a
 * GestureDetector to WheelGestureListener, which calls scrollBy for drags and fling for flings;
 * fling and justify start the shared Scroller and post WheelScrollTask, which feeds its movement
 * back into scrollBy and ends with justify and then finishScrolling. scrollBy turns pixel offsets
 * into changes of currentItem, and setCurrentItem notifies change listeners.
 */
package com.cn.xm.yunluhealth.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示适配器的条目，中间一行为当前条目。手指拖动或快速滑动后停在最近的条目上；
 * 当前条目改变时通知 OnWheelChangedListener，开始和停止滚动时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

	/** 可见条目数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 对齐到条目的动画时长 */
	private static final int JUSTIFY_DURATION = 200;
	/** 滚动动画每帧间隔 */
	static final int FRAME_DELAY = 16;

	/** 条目文字大小（像素） */
	public int textSize;
	/** 其他条目的文字颜色 */
	public int textColor = 0xFF999999;
	/** 当前条目的文字颜色 */
	public int valueTextColor = 0xFF333333;

	private WheelAdapter adapter;
	/**
	 * Index of the row drawn in the center; kept within 0..count-1 while the adapter has items.
	 */
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * No listener is ever removed, and one added twice is called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint;
	private final Paint linePaint;
	private final GestureDetector gestureDetector;
	final Scroller scroller;
	final Runnable scrollTask;
	/** 条目相对静止位置的偏移（像素），向下为正 */
	int scrollingOffset;
	/**
	 * Last Scroller y already applied by WheelScrollTask; reset to 0 whenever a new scroller
	 * animation starts.
	 */
	int lastScrollY;
	/**
	 * True while the running animation is the snap to the nearest item.
	 */
	boolean justifying;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so each is sent once per scroll.
	 */
	private boolean scrolling;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 18 dp, e.g. 36 px at density 2, which makes rows 72 px tall.
		textSize = (int) (18 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// After a long press the detector stops reporting scrolls for that gesture, so slow drags
		// would freeze.
		gestureDetector.setIsLongpressEnabled(false);
		// Created once so removeCallbacks always finds the pending frame.
		scrollTask = new WheelScrollTask(this);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 换了数据源（如日数随月份变化）时，当前条目不超出新的条目数
		int count = getItemsCount();
		// For example, index 30 for day 31 becomes 27 when a 28-item adapter is set. This direct
		// change does not notify change listeners.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前条目；超出范围时循环滚轮取模，不循环的滚轮不变。条目改变时通知 OnWheelChangedListener。
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			// A non-cyclic wheel ignores the call instead of clamping.
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getItemHeight() {
		// Twice the text size, never below 2 px.
		return Math.max(textSize, 1) * 2;
	}

	private static int wrap(int index, int count) {
		// Example: -13 with 12 items gives -13 % 12 = -1, then (-1 + 12) % 12 = 11.
		return ((index % count) + count) % count;
	}

	/**
	 * 把条目移动 dy 像素；每越过半个条目高度，当前条目随之改变。
	 */
	void scrollBy(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		// Example: with 72 px rows, currentItem 5 and a 40 px drag down, steps is round(0.56) = 1,
		// the item becomes 4 and the offset 40 - 72 = -32. Rounding keeps the offset within half a
		// row.
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int position = currentItem - steps;
		if (cyclic) {
			position = wrap(position, count);
		} else if (position < 0) {
			// At the ends the step is cut to what fits, and the leftover offset is cleared by the
			// check below.
			steps = currentItem;
			position = 0;
		} else if (position >= count) {
			steps = currentItem - count + 1;
			position = count - 1;
		}
		// The remaining offset is relative to the new item; change listeners run inside
		// setCurrentItem while the old offset is still stored.
		int offset = scrollingOffset - steps * itemHeight;
		setCurrentItem(position);
		scrollingOffset = offset;
		// 不循环的滚轮在首尾不再往外移动
		if (!cyclic && ((position == 0 && scrollingOffset > 0)
				|| (position == count - 1 && scrollingOffset < 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	void fling(int velocityY) {
		startScrolling();
		justifying = false;
		lastScrollY = 0;
		// The fling may travel up to twice the whole list either way; e.g. 72 px rows and 12 items
		// give 1728 px.
		int max = getItemHeight() * Math.max(getItemsCount(), 1) * 2;
		scroller.fling(0, 0, 0, velocityY, 0, 0, -max, max);
		// Removing the pending frame first keeps two task chains from running at once.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, FRAME_DELAY);
	}

	/**
	 * 把剩下的偏移滚回 0，停在当前条目上。
	 */
	void justify() {
		if (scrollingOffset != 0) {
			justifying = true;
			lastScrollY = 0;
			// The scroll runs from 0 by -scrollingOffset, so the deltas passed to scrollBy add up
			// to an offset of 0; e.g. -32 is undone by +32 over 200 ms.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, FRAME_DELAY);
		} else {
			finishScrolling();
		}
	}

	void finishScrolling() {
		justifying = false;
		// Clearing the offset makes rows draw aligned even if the snap left a rounding remainder.
		scrollingOffset = 0;
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty wheel still consumes touches and does nothing.
		if (getItemsCount() == 0) {
			return true;
		}
		int action = event.getAction();
		// The detector returns true for an up that ends in a fling, whose scroll task snaps later;
		// any other up or cancel snaps here.
		if (!gestureDetector.onTouchEvent(event)
				&& (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSize);
		// Width is the widest item plus the label and a text-size margin on each side; height is
		// five rows, e.g. 360 px for 72 px rows; both are then limited by the parent's spec.
		int width = (int) (getMaxItemWidth() + getLabelWidth()) + textSize * 2
				+ getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	private float getMaxItemWidth() {
		String longest = "";
		for (int i = 0; i < getItemsCount(); i++) {
			String item = adapter.getItem(i);
			// The longest string by character count is measured, not the widest one as drawn.
			if (item != null && item.length() > longest.length()) {
				longest = item;
			}
		}
		return textPaint.measureText(longest);
	}

	private float getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		// The extra quarter text size is the gap between the item and the label.
		return textPaint.measureText(label) + textSize / 4f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// 中间选中区域的上下两条线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		float labelWidth = getLabelWidth();
		// The text center shifts left by half the label width so the item and label together stay
		// centered.
		float centerX = (getWidth() - labelWidth) / 2f;
		// ascent is negative, so this moves the baseline down by half the text height and centers
		// the glyphs on each row's y.
		float baselineShift = -(textPaint.descent() + textPaint.ascent()) / 2f;
		// Three rows on each side of center, one more than fits, so rows sliding in while
		// scrolling are drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// The highlight follows the index, not the pixel position, so it switches when
			// scrollBy changes currentItem.
			textPaint.setColor(i == 0 ? valueTextColor : textColor);
			canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + baselineShift,
					textPaint);
		}
		if (labelWidth > 0) {
			textPaint.setColor(valueTextColor);
			textPaint.setTextAlign(Paint.Align.LEFT);
			String current = adapter.getItem(currentItem);
			// The label sits just after the current item's text and does not move with
			// scrollingOffset.
			float x = centerX + (current == null ? 0 : textPaint.measureText(current) / 2f) + textSize / 4f;
			canvas.drawText(label, x, centerY + baselineShift, textPaint);
		}
	}
}

/*
 * Custom-drawn wheel picker. It paints the adapter's texts in rows of itemHeight around a centered
 * current row, between two lines and under top and bottom gradient shadows. A touch drag moves
 * scrollingOffset within the list's ends. On release the offset is rounded to whole rows and
 * turned into a new current item through setCurrentItem, which clamps it and notifies the
 * listeners. Drawing reads currentItem and scrollingOffset together, so the offset is always
 * relative to the current row.
 */
package com.sylarix.module.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列各项文字，中间一行为当前项；上下拖动后对齐到最近的一项
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter;
	/**
	 * Changes only through setCurrentItem.
	 */
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	/** 拖动中的偏移（像素），向下为正 */
	private float scrollingOffset;
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFDDDDDD);
		// Row height is 2.5 times the text size, so 16sp text at a scaled density of 2 (32 px)
		// gives 80 px rows.
		itemHeight = (int) (textSize * 2.5f);
		setShadowColor(0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A new adapter drops any drag offset built against the old rows; currentItem is kept.
		scrollingOffset = 0;
		invalidate();
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * 可见的行数（高度为 wrap_content 时按它测量）
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/**
	 * 上下两端阴影的渐变色：start 在边缘，middle 居中，end 靠近当前行
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[]{start, middle, end};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设为当前项；越界的位置被限制在数据范围内。位置有变化时通知各监听
	 */
	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Example: with 10 items, index 12 becomes 9 and −1 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// Returning when the clamped index is unchanged means listeners hear only real changes.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows plus vertical padding, e.g. 5 × 80 + 0 = 400 px. resolveSize
		// lets an exact or smaller parent limit win.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Top of the center row, placing the current item in the vertical middle.
		float centerTop = (height - itemHeight) / 2f;
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Whole rows the drag has moved, plus leftover pixels. With 80 px rows, an offset of 130
		// gives shift 2 (1.625 rounded) and rest −30. The row two above the current one is then
		// drawn at the center, 30 px higher.
		int shift = Math.round(scrollingOffset / itemHeight);
		float rest = scrollingOffset - shift * itemHeight;
		int center = currentItem - shift;
		// Draws one row past the visible half on each side, so rows sliding in at the edges
		// appear; 5 visible rows paint 7.
		int half = visibleItems / 2 + 1;
		for (int i = center - half; i <= center + half; i++) {
			CharSequence text = i >= 0 && i < count ? viewAdapter.getItemText(i) : null;
			if (text == null) {
				continue;
			}
			float top = centerTop + (i - center) * itemHeight + rest;
			textPaint.setColor(i == center ? Color.BLACK : 0xFF888888);
			// Ascent is negative, so this baseline puts the middle of the glyphs on the middle of
			// the row.
			float baseline = top + (itemHeight - textPaint.ascent() - textPaint.descent()) / 2f;
			canvas.drawText(text.toString(), width / 2f, baseline, textPaint);
		}
		canvas.drawLine(0, centerTop, width, centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
		// Shadows cover the areas above and below the center row and are drawn last, so they fade
		// the other texts.
		topShadow.setBounds(0, 0, width, (int) centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, (int) centerTop + itemHeight, width, height);
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when the view is disabled or has no data, so nothing underneath
		// receives them.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			// 不能拖出首尾两项
			int count = viewAdapter.getItemsCount();
			// Dragging down can bring at most item 0 to the center, and dragging up at most the
			// last item. With 10 items, current 3 and 80 px rows, the offset stays in [−480, 240].
			float max = currentItem * itemHeight;
			float min = -(count - 1 - currentItem) * itemHeight;
			scrollingOffset = Math.max(min, Math.min(max, scrollingOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rounds to the nearest row, so a drag past half a row snaps on. The offset is cleared
			// before setCurrentItem so the redraw shows the new item centered with no leftover
			// shift.
			int shift = Math.round(scrollingOffset / itemHeight);
			scrollingOffset = 0;
			setCurrentItem(currentItem - shift);
			invalidate();
			break;
		}
		return true;
	}
}

/*
 * Measures its height with a very large AT_MOST limit, so every item is laid out and the list does
 * not scroll inside its container.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 按全部内容撑开高度的 ListView，用于嵌在 ScrollView 或列表项里
 */
public class ExactlyListView extends ListView {

	public ExactlyListView(Context context) {
		super(context);
	}

	public ExactlyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by 2 keeps the size within the 30 bits a MeasureSpec has for size,
		// because the top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

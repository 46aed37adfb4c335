/*
 * Measures its height with a very large AT_MOST limit, so every row is laid out and the grid does
 * not scroll inside its container.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容撑开高度的 GridView，用于嵌在 ScrollView 或列表项里
 */
public class ExactlyGridView extends GridView {

	public ExactlyGridView(Context context) {
		super(context);
	}

	public ExactlyGridView(Context context, AttributeSet attrs) {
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

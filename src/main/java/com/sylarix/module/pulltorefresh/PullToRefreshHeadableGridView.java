/*
 * Supplies a HeadableGridView, built from the same Context and XML attributes the outer widget
 * received, as the inner view of PullToRefreshAdapterViewBase; all other behaviour is inherited
 * from that base.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.widget.HeadableGridView;

/**
 * 可刷新的HeadableGridView
 */
public class PullToRefreshHeadableGridView extends PullToRefreshAdapterViewBase<HeadableGridView> {

	public PullToRefreshHeadableGridView(Context context) {
		super(context);
	}

	public PullToRefreshHeadableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeadableGridView createRefreshableView(Context context, AttributeSet attrs) {
		return new HeadableGridView(context, attrs);
	}
}

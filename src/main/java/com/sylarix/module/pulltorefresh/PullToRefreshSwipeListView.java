/*
 * Supplies a SwipeMenuListView, built from the same Context and XML attributes the outer widget
 * received, as the inner view of PullToRefreshAdapterViewBase; all other behaviour is inherited
 * from that base.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.swipemenulistview.SwipeMenuListView;

/**
 * 可刷新的SwipeMenuListView
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeMenuListView(context, attrs);
	}
}

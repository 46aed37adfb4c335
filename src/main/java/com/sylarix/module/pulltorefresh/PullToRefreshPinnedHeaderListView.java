/*
 * Supplies a PinnedHeaderListView, built from the same Context and XML attributes the outer widget
 * received, as the inner view of PullToRefreshAdapterViewBase; all other behaviour is inherited
 * from that base.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarix.module.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 可刷新的PinnedHeaderListView
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

	public PullToRefreshPinnedHeaderListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		return new PinnedHeaderListView(context, attrs);
	}
}

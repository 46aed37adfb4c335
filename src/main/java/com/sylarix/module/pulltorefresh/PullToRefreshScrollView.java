/*
 * Uses a plain ScrollView as the refreshable view of PullToRefreshBase and tells the base when a
 * pull may begin. A pull from the start is allowed only at scrollY 0, and a pull from the end only
 * once the content has been scrolled to its last pixel.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可刷新的ScrollView，XML里写在其中的子视图即ScrollView的内容
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView view = getRefreshableView();
		View child = view.getChildAt(0);
		// With a 1500 px child in a 1000 px view, pull-end is ready once scrollY reaches 500. An
		// empty ScrollView counts as being at the bottom.
		return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
	}
}

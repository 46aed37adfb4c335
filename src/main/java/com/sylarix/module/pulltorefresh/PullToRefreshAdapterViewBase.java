/*
 * Adds list and grid behaviour to PullToRefreshBase: it becomes its AbsListView's scroll listener,
 * judges from the first and last visible children whether a pull may begin, and starts a pull-up
 * load by itself when scrolling stops with the end of the list in view. A caller's scroll listener
 * is stored and called after this class's own handling, since setting one on the view directly
 * would replace this class. The empty view goes inside the wrapper FrameLayout so it takes the
 * list's place.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 可刷新的列表/网格。滚动到列表末尾（或在末尾上拉）即为上拉加载
 */
public abstract class PullToRefreshAdapterViewBase<V extends AbsListView> extends PullToRefreshBase<V>
		implements AbsListView.OnScrollListener {

	/**
	 * Caller's listener, forwarded to; the AbsListView's own listener slot stays with this class.
	 */
	private AbsListView.OnScrollListener onScrollListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;
	private View emptyView;

	public PullToRefreshAdapterViewBase(Context context) {
		this(context, null);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}

	/** 列表为空时显示的视图，放在列表所在的位置 */
	public void setEmptyView(View view) {
		// Removes the previous empty view first so repeated calls leave only one in the wrapper.
		if (emptyView != null) {
			getRefreshableViewWrapper().removeView(emptyView);
		}
		emptyView = view;
		if (view != null) {
			// A view can have only one parent, so it is detached before being added to the
			// wrapper.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			getRefreshableViewWrapper().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		getRefreshableView().setEmptyView(view);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The - 1 treats the end as reached one row early: first 10 with 5 visible of 16 covers
		// rows 10 to 14, and 15 >= 15 still counts.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling settles, so a fling past the end triggers once; startRefresh
		// ignores calls during a refresh or with no listener.
		if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
			if (onLastItemVisibleListener != null) {
				onLastItemVisibleListener.onLastItemVisible();
			}
			if (getMode().canPullEnd()) {
				startRefresh(false);
			}
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		V view = getRefreshableView();
		Adapter adapter = view.getAdapter();
		// An unset or empty list counts as already at the top, so pull-down refresh still works
		// with no rows.
		if (adapter == null || adapter.isEmpty() || view.getChildCount() == 0) {
			return true;
		}
		// At the top only when position 0 is first and its top has not scrolled under the top
		// padding.
		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		V view = getRefreshableView();
		Adapter adapter = view.getAdapter();
		int count = view.getChildCount();
		// An empty list is never at the end, so pull-up cannot start without rows.
		if (adapter == null || adapter.isEmpty() || count == 0) {
			return false;
		}
		// The last adapter position is visible and its bottom lies within the bottom padding.
		return view.getLastVisiblePosition() >= adapter.getCount() - 1
				&& view.getChildAt(count - 1).getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}

/*
 * Puts a plain ListView inside PullToRefreshAdapterViewBase and passes the base class's
 * onHeaderScroll hook on to one optional listener. The ListView gets one empty header before any
 * adapter is attached, so every adapter row sits one position further down than its index in the
 * adapter.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 可刷新的ListView
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	/** 提示头露出/收起时的回调，供列表外的吸顶视图跟随 */
	public interface OnHeaderScrollListener {
		/**
		 * @param visible  提示头是否露出
		 * @param finished 手指已松开，位置不再变化
		 * @param scrollY  提示头露出的距离，下拉为负，上拉为正
		 */
		void onHeaderScroll(boolean visible, boolean finished, int scrollY);
	}

	private OnHeaderScrollListener onHeaderScrollListener;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// 列表的第一个头是下拉提示的位置，所以数据行从位置1开始
		listView.addHeaderView(new FrameLayout(context), null, false);
		return listView;
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		onHeaderScrollListener = listener;
	}

	@Override
	protected void onHeaderScroll(boolean visible, boolean finished, int scrollY) {
		// Only one listener is kept, and a later set replaces it; with none set, the call is
		// dropped.
		if (onHeaderScrollListener != null) {
			onHeaderScrollListener.onHeaderScroll(visible, finished, scrollY);
		}
	}
}

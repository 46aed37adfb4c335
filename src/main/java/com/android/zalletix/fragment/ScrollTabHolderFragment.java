package com.android.zalletix.fragment;

import android.view.View;
import android.widget.AbsListView;

import app.zalletix.a15585.R;

import com.android.zalletix.widget.ScrollTabHolder;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

/**
 * 共用一个可收起头部的分页列表页：滚动时把自己的fragmentId报给scrollTabHolder；
 * 切页时宿主调用adjustScroll对齐头部
 */
public abstract class ScrollTabHolderFragment extends BaseAbsFragment<PullToRefreshListView> implements ScrollTabHolder {

	protected ScrollTabHolder scrollTabHolder;
	private int fragmentId;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		this.scrollTabHolder = scrollTabHolder;
	}

	public int getFragmentId() {
		return fragmentId;
	}

	public void setFragmentId(int fragmentId) {
		this.fragmentId = fragmentId;
	}

	/**
	 * 空数据提示：empty_view_iv、empty_view_tv所在的视图
	 */
	public View getCustomEmptyView() {
		return (View) findViewById(R.id.empty_view_iv).getParent();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}

	@Override
	public void onHeaderScroll(boolean expanded, int offset, int pagePosition) {
	}
}

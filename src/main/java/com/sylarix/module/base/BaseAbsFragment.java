/*
 * Paged loading for a pull-to-refresh list inside a fragment. getData() chooses page 1 or the page
 * after the last loaded one and hands off to onDataPrepare(). Results return through
 * executeOnLoadDataSuccess() and failures through executeOnLoadFinish(). The shared counters
 * indexPage, loadedIndexPage and totalCount drive both the pull-up check and footer visibility,
 * which setShowHeadViewOrFootView(false) can suppress. Views are built from getActivity(), so
 * setup needs the fragment attached.
 */
package com.sylarix.module.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.ExtendableListView;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.NetworkUtils;
import com.sylarix.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表Fragment，同BaseAbsActivity：布局里id为pull_to_refresh_adapter_view的可刷新列表即T；
 * initData()及下拉从第1页加载，上拉在 页码*每页条数 &lt; 总数 时加载下一页。
 * 没有网络时不请求，改为调用onNetNotAvailable()
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseAbsFragment<T extends PullToRefreshAdapterViewBase<? extends AbsListView>> extends BaseFragment
		implements U1CityAdapter.OnGetViewListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	private static final int PAGE_SIZE = 20;

	// Stays null until a subclass calls initAdapter(); data is then counted but not shown.
	protected U1CityAdapter adapter;
	protected T pullToRefreshAdapterViewBase;
	// Requested page; executeOnLoadFinish() sets it back to loadedIndexPage.
	protected int indexPage = 1;
	protected int totalCount;
	private int loadedIndexPage = 1;
	private boolean isDrawDown = true;
	// When false, viewHandler() keeps the footer hidden even on the last page.
	private boolean showHeadViewOrFootView = true;
	private LinearLayout footerLl;

	/**
	 * 请求第getIndexPage()页
	 *
	 * @param isDrawDown true为第1页（替换列表），false为下一页（追加）
	 */
	protected abstract void onDataPrepare(boolean isDrawDown);

	@Override
	public void initView() {
		super.initView();
		pullToRefreshAdapterViewBase = (T) findViewById(AppResourceIds.IdRes.pull_to_refresh_adapter_view);
		pullToRefreshAdapterViewBase.setOnRefreshListener(this);
		pullToRefreshAdapterViewBase.setOnItemClickListener(this);
		// Must run after the list is found, since the footer is added to the list's inner view.
		initFooter();
	}

	/**
	 * 第1页
	 */
	@Override
	public void initData() {
		super.initData();
		getData(true);
	}

	/**
	 * 列表尾：默认是“没有更多”的布局，到最后一页时显示
	 */
	private void initFooter() {
		footerLl = new LinearLayout(getActivity());
		footerLl.setOrientation(LinearLayout.VERTICAL);
		// The background color comes from EventTracker under FOOTER_BG_COLOR, with 0 passed in as
		// the fallback.
		footerLl.setBackgroundColor(EventTracker.getInt(getActivity(), BaseApplication.FOOTER_BG_COLOR, 0));
		setFooter(AppResourceIds.LayoutRes.footer_adapterview_none_data);
		footerLl.setVisibility(View.GONE);
		// 隐藏时外层高度为0，列表里不留空白
		FrameLayout wrapper = new FrameLayout(getActivity());
		wrapper.addView(footerLl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		AbsListView listView = pullToRefreshAdapterViewBase.getRefreshableView();
		// The footer wrapper is added with no data and as non-selectable; list types other than
		// these two get no footer.
		if (listView instanceof ListView) {
			((ListView) listView).addFooterView(wrapper, null, false);
		} else if (listView instanceof ExtendableListView) {
			((ExtendableListView) listView).addFooterView(wrapper, null, false);
		}
	}

	/**
	 * 用本页面绘制每一行（onGetView）的适配器
	 */
	protected void initAdapter() {
		U1CityAdapter defaultAdapter = new U1CityAdapter(getActivity());
		defaultAdapter.setOnGetViewListener(this);
		initAdapter(defaultAdapter);
	}

	protected void initAdapter(U1CityAdapter adapter) {
		this.adapter = adapter;
		pullToRefreshAdapterViewBase.setAdapter(adapter);
	}

	/**
	 * 加载：isDrawDown为true时第1页，否则下一页
	 */
	public void getData(boolean isDrawDown) {
		// Offline: no page counter changes and no loading dialog shows, and the pull indicator is
		// stopped so it does not keep spinning.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			pullToRefreshAdapterViewBase.onRefreshComplete();
			onNetNotAvailable();
			return;
		}
		// Example: with two pages loaded, a pull-up requests page 3; a pull-down always requests
		// page 1.
		indexPage = isDrawDown ? 1 : loadedIndexPage + 1;
		this.isDrawDown = isDrawDown;
		startLoading();
		onDataPrepare(isDrawDown);
	}

	/**
	 * 没有网络时代替onDataPrepare()调用，默认提示
	 */
	public void onNetNotAvailable() {
		ToastUtil.showToast(getActivity(), "网络不可用，请检查网络设置");
	}

	/**
	 * 一页数据到达：第1页替换列表，否则追加；结束刷新，再调用viewHandler()
	 *
	 * @param data  本页数据，可为null
	 * @param total 总条数
	 */
	protected void executeOnLoadDataSuccess(List<?> data, int total, boolean isDrawDown) {
		totalCount = total;
		// Marks the requested page as loaded; only a success advances it.
		loadedIndexPage = indexPage;
		// A null page binds as empty, and copying detaches the adapter from the caller's list.
		List list = data == null ? new ArrayList() : new ArrayList(data);
		if (adapter != null) {
			if (isDrawDown) {
				adapter.setModels(list);
			} else {
				adapter.addData(list);
			}
		}
		executeOnLoadFinish();
		viewHandler();
	}

	/**
	 * 结束刷新状态和加载框（失败时也调用）
	 */
	protected void executeOnLoadFinish() {
		// If the request failed, indexPage drops back, for example from 3 to 2, so a retry asks
		// for the same page.
		indexPage = loadedIndexPage;
		pullToRefreshAdapterViewBase.onRefreshComplete();
		stopLoading();
	}

	/**
	 * 数据绑定后调整列表尾：还有下一页时隐藏，到最后一页时显示（setShowHeadViewOrFootView(false)时不显示）
	 */
	protected void viewHandler() {
		// Example: a total of 20 on page 1 gives 20 >= 20, the last page, so the footer shows; a
		// total of 21 hides it until page 2.
		boolean lastPage = getIndexPage() * getPageSize() >= getTotalCount();
		setFooterVisible(showHeadViewOrFootView && lastPage ? View.VISIBLE : View.GONE);
	}

	/**
	 * false：viewHandler()不显示列表尾
	 */
	public void setShowHeadViewOrFootView(boolean show) {
		this.showHeadViewOrFootView = show;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Same test as viewHandler(): more rows remain only while loaded pages times 20 is below
		// the total.
		if (getIndexPage() * getPageSize() < getTotalCount()) {
			getData(false);
		} else {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 当前（最近一次）请求是否为第1页
	 */
	public boolean isDrawDown() {
		return isDrawDown;
	}

	public int getIndexPage() {
		return indexPage;
	}

	public int getPageSize() {
		return PAGE_SIZE;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public U1CityAdapter getAdapter() {
		return adapter;
	}

	public List getModels() {
		return adapter == null ? new ArrayList() : adapter.getModels();
	}

	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	public T getPullToRefreshAdapterViewBase() {
		return pullToRefreshAdapterViewBase;
	}

	/**
	 * 用布局替换列表尾的内容
	 */
	public void setFooter(int layoutResId) {
		footerLl.removeAllViews();
		LayoutInflater.from(getActivity()).inflate(layoutResId, footerLl, true);
	}

	/**
	 * 用视图替换列表尾的内容
	 */
	public void setFooter(View view) {
		footerLl.removeAllViews();
		// Detach from an old parent first, as a view cannot be added to two parents.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		footerLl.addView(view);
	}

	public void setFooterViewBgColor(int colorResId) {
		footerLl.setBackgroundColor(getResources().getColor(colorResId));
	}

	public void setFooterVisible(int visibility) {
		footerLl.setVisibility(visibility);
	}

	/**
	 * 设置默认列表尾的文字
	 */
	public void setFooterText(String text) {
		// Only the default footer layout has this TextView; after setFooter(View) it may be
		// absent, and the text is then ignored.
		TextView textView = (TextView) footerLl.findViewById(AppResourceIds.IdRes.none_data_tv);
		if (textView != null) {
			textView.setText(text);
		}
	}

	public LinearLayout getFooterLl() {
		return footerLl;
	}
}

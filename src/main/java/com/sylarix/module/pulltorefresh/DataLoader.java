/*
 * Acts as the list's OnRefreshListener2 and keeps the paging state that both pull directions and
 * the data callback share: pageIndex, pageSize, totalCount and isDrawDown. A request is finished
 * only when the DataSource calls executeOnLoadDataSuccess, which also ends the list's refresh
 * state; after a pull, a source that never calls it leaves the list refreshing and ignoring
 * touches. Call setAutoLoad, setDataCache and setAdapter before setDataSource, since setDataSource
 * may show the cache and request page 1 at once.
 */
package com.sylarix.module.pulltorefresh;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.module.base.U1CityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页加载助手：把PullToRefreshListView的下拉/上拉、U1CityAdapter和数据源接在一起。
 * 下拉或reload从第1页开始；上拉时若还有下一页（页码*每页条数 &lt; 总数）则请求下一页。
 * 数据源取getPageIndex()/getPageSize()发请求，结果交回executeOnLoadDataSuccess()
 */
public class DataLoader implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 按当前页码请求一页数据，isDrawDown为true时是第1页（替换列表） */
	public interface DataSource {
		void onDataPrepare(boolean isDrawDown);
	}

	/** 首次加载前显示保存的数据 */
	public interface DataCache {
		void cacheData();
	}

	/** 每次数据绑定之后调用，用来调整尾部等视图 */
	public interface ViewHandler {
		void handledView();
	}

	private final PullToRefreshListView refreshView;
	/**
	 * Added once as a list footer, so setFooterLayout can swap the view inside it without touching
	 * the list's footers.
	 */
	private final FrameLayout footerContainer;
	private View footer;
	private U1CityAdapter adapter;
	private DataSource dataSource;
	private DataCache dataCache;
	private ViewHandler viewHandler;
	/**
	 * 1-based page of the latest request.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Total rows from the latest result; 0 before any result, so a pull-up requests nothing until
	 * a first page arrives.
	 */
	private int totalCount;
	private boolean isDrawDown = true;
	private boolean autoLoad = true;

	/**
	 * @param host        列表所在的界面（Activity或Fragment）
	 * @param refreshView 要分页的列表
	 */
	public DataLoader(Object host, PullToRefreshListView refreshView) {
		this.refreshView = refreshView;
		// Both pull directions are enabled; onPullUpToRefresh decides whether another page exists.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		footerContainer = new FrameLayout(refreshView.getContext());
		TextView tv = new TextView(refreshView.getContext());
		tv.setText("没有更多数据了");
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		// 12dp in pixels for the current screen density.
		int padding = (int) (12 * refreshView.getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		setFooter(tv);
		// Added in the constructor, before any adapter is set, which older Android versions need
		// for footer views; false makes it unselectable.
		refreshView.getRefreshableView().addFooterView(footerContainer, null, false);
	}

	private void setFooter(View view) {
		footerContainer.removeAllViews();
		footer = view;
		// A new footer starts hidden until executeOnLoadDataSuccess or setFooterVisibility
		// decides.
		footer.setVisibility(View.GONE);
		footerContainer.addView(footer);
	}

	public void setAdapter(U1CityAdapter adapter) {
		this.adapter = adapter;
		refreshView.setAdapter(adapter);
	}

	public U1CityAdapter getAdapter() {
		return adapter;
	}

	public PullToRefreshListView getRefreshView() {
		return refreshView;
	}

	/** 设置数据源；自动加载时先显示缓存，再请求第1页 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		// With autoLoad off nothing is requested here; loading waits for reload or a pull-down.
		if (autoLoad) {
			if (dataCache != null) {
				// Runs before the request so saved rows show while page 1 loads.
				dataCache.cacheData();
			}
			reload(true);
		}
	}

	public void setDataCache(DataCache dataCache) {
		this.dataCache = dataCache;
	}

	public void setViewHandler(ViewHandler viewHandler) {
		this.viewHandler = viewHandler;
	}

	/** false：设置数据源时不自动加载，只在reload或下拉时加载 */
	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/** 当前（最近一次）请求是否为下拉刷新 */
	public boolean isDrawDown() {
		return isDrawDown;
	}

	/** 回到第1页，向数据源请求 */
	public void reload(boolean isDrawDown) {
		// Resets only the page; totalCount keeps the old value until the new result arrives.
		pageIndex = 1;
		this.isDrawDown = isDrawDown;
		if (dataSource != null) {
			dataSource.onDataPrepare(isDrawDown);
		}
	}

	/**
	 * 一页数据到达：下拉时替换列表，否则追加；结束刷新状态，更新尾部，再调用ViewHandler
	 *
	 * @param data       本页数据，可为null
	 * @param total      总条数
	 * @param isDrawDown 是否为第1页
	 */
	@SuppressWarnings("unchecked")
	public void executeOnLoadDataSuccess(List<?> data, int total, boolean isDrawDown) {
		totalCount = total;
		// Copies the list so later changes by the source do not reach the adapter; null becomes
		// empty, which on page 1 clears the list.
		List list = data == null ? new ArrayList() : new ArrayList(data);
		if (adapter != null) {
			// Uses the passed flag, not the field, so the source decides between setModels for
			// page 1 and addData for later pages.
			if (isDrawDown) {
				adapter.setModels(list);
			} else {
				adapter.addData(list);
			}
		}
		refreshView.onRefreshComplete();
		// Example: page 3 of size 20 with total 55 gives 60 >= 55, the last page. The footer shows
		// only then and only with rows in the adapter, so an empty result shows no footer.
		boolean lastPage = pageIndex * pageSize >= totalCount;
		setFooterVisibility(lastPage && adapter != null && adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		if (viewHandler != null) {
			viewHandler.handledView();
		}
	}

	/** 用布局替换尾部（先隐藏，由setFooterVisibility显示） */
	public void setFooterLayout(int layoutRes) {
		setFooter(LayoutInflater.from(refreshView.getContext()).inflate(layoutRes, footerContainer, false));
	}

	public void setFooterVisibility(int visibility) {
		footer.setVisibility(visibility);
	}

	/** 列表为空时显示的布局 */
	public void setEmptyView(int layoutRes) {
		refreshView.setEmptyView(LayoutInflater.from(refreshView.getContext()).inflate(layoutRes, null));
	}

	public void setBackgroundColorResource(int colorRes) {
		refreshView.getRefreshableView().setBackgroundColor(refreshView.getResources().getColor(colorRes));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		reload(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With total 45 and size 20, pages 1 and 2 cover 40 rows, so page 3 is requested; after it
		// 60 >= 45 and further pulls only end the refresh.
		if (dataSource != null && pageIndex * pageSize < totalCount) {
			pageIndex++;
			isDrawDown = false;
			dataSource.onDataPrepare(false);
		} else {
			// Ends the refresh so the footer indicator closes even when no page is requested.
			refreshView.onRefreshComplete();
		}
	}
}

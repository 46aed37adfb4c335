/*
 * Shows one group-buy list inside GroupOnListActivity, paged through the activity's provider and
 * filtered by the type passed to setType. onAttach keeps a reference to the host, which
 * onDataPrepare and initView both need.
 */
package com.android.zalletix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.GroupOnListActivity;

import com.android.zalletix.adapter.GroupOnListAdapter;
import com.android.zalletix.model.GroupOnItemModel;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class GroupOnItemListFragment extends BaseAbsFragment<PullToRefreshListView> {

	/**
	 * Set in onAttach; used for the provider and as the adapter's context.
	 */
	private GroupOnListActivity activity;
	/**
	 * Read on each onDataPrepare, so a change applies to the next page request; 0 until setType is
	 * called.
	 */
	private int type;

	@Override
	protected void onDataPrepare(final boolean isLoadMore) {
		// The base class's page index and size are sent as strings along with the type.
		activity.getGroupOnListProvider().loadGroupOnList(String.valueOf(getIndexPage()), String.valueOf(getPageSize()),
				String.valueOf(type), new GroupOnListActivity.GroupOnListProvider.GetGroupOnCallback() {
					@Override
					public void onSuccess(List<GroupOnItemModel> list, int totalCount) {
						// Loading is stopped before the rows are handed over.
						stopLoading();
						executeOnLoadDataSuccess(list, totalCount, isLoadMore);
					}

					@Override
					public void onError(String message) {
						// On error the load is only finished; existing rows stay unchanged.
						executeOnLoadFinish();
					}

				});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void initView() {
		super.initView();
		((TextView) findViewById(R.id.empty_view_tv)).setText("暂无相关拼团订单哦~");
		((ImageView) findViewById(R.id.empty_view_iv)).setImageResource(R.drawable.ic_no_order);
		// The parent of the image becomes the empty view, so the image and text appear together
		// when there are no rows.
		pullToRefreshAdapterViewBase.setEmptyView((View) findViewById(R.id.empty_view_iv).getParent());

		initAdapter(new GroupOnListAdapter(activity));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, R.layout.fragment_groupon_list, false, false);
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host makes attach throw, so activity is non-null once attached.
		if (activity instanceof GroupOnListActivity)
			this.activity = (GroupOnListActivity) activity;
		else
			throw new IllegalArgumentException("activity必须为GroupOnListActivity");
	}

	public void setType(int type) {
		this.type = type;
	}
}

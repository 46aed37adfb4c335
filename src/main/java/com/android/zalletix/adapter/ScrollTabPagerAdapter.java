/*
 * Builds the vouchers screen's two pages once, in the constructor. getItem returns those same
 * instances, so the pager never gets a new fragment for a position. The same fragments are also
 * indexed by their fragmentId in scrollTabHolders. setTabHolderScrollingListener hands one
 * listener to all of them.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.android.zalletix.fragment.ScrollTabHolderFragment;
import com.android.zalletix.fragment.VouchersListFragment;
import com.android.zalletix.fragment.VouchersListHisFragment;
import com.android.zalletix.widget.ScrollTabHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 券页面的两页：当前券(VouchersListFragment)和历史券(VouchersListHisFragment)，只创建一次
 */
public class ScrollTabPagerAdapter extends FragmentPagerAdapter {

	private List<ScrollTabHolderFragment> fragments = new ArrayList<ScrollTabHolderFragment>();
	private SparseArrayCompat<ScrollTabHolder> scrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

	public ScrollTabPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		VouchersListFragment vouchersListFragment = new VouchersListFragment();
		// Only the first page's id is set here. The second keeps whatever id its own class gives
		// it, and that id becomes its key below.
		vouchersListFragment.setFragmentId(ScrollTab.PAGE_TAB1.fragmentId);
		fragments.add(vouchersListFragment);
		fragments.add(new VouchersListHisFragment());
		for (ScrollTabHolderFragment fragment : fragments) {
			// The keys are fragmentIds, so if two pages shared an id only the later one would stay
			// in the map.
			scrollTabHolders.put(fragment.getFragmentId(), fragment);
		}
	}

	/**
	 * 各页滚动时回调给listener
	 */
	public void setTabHolderScrollingListener(ScrollTabHolder listener) {
		for (ScrollTabHolderFragment fragment : fragments) {
			fragment.setScrollTabHolder(listener);
		}
	}

	/**
	 * 按页序排列的各页
	 */
	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return scrollTabHolders;
	}

	/**
	 * 保留在内存中的页数：全部
	 */
	public int getCacheCount() {
		// Equals getCount, so every page counts as cached.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

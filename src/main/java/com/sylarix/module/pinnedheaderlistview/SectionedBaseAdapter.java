/*
 * Flattens sections into one position range: each section takes one header row followed by
 * getCountForSection item rows. Subclasses supply data and views per section and index, and the
 * final ListAdapter methods map flat positions back through getSectionForPosition and
 * getPositionInSection, each a linear walk over the sections on every call. PinnedHeaderListView
 * uses the package-level helpers to find the current section and the next header row.
 */
package com.sylarix.module.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组适配器：每组先是组头，后是本组的条目。子类按（组，组内位置）提供数据和视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		// Every section adds its header row: counts 2 and 3 give 7 rows, and an empty section
		// still adds 1.
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/** 平铺位置所在的组 */
	final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// end is one past the section's last row; with counts 2 and 3, section 0 covers 0 to 2
			// and section 1 covers 3 to 6.
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// Only reached for positions past the last row.
		return -1;
	}

	/** 平铺位置在组内的位置，组头为-1 */
	final int getPositionInSection(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// A header row gives -1; with counts 2 and 3, position 4 gives 4 - 3 - 1 = 0, item
				// 0 of section 1.
				return position - start - 1;
			}
			start = end;
		}
		// Out-of-range positions also give -1, so isSectionHeader is true for them too.
		return -1;
	}

	final boolean isSectionHeader(int position) {
		return getPositionInSection(position) == -1;
	}

	@Override
	public final Object getItem(int position) {
		return isSectionHeader(position) ? null : getItem(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		// Header rows get id -1.
		return isSectionHeader(position) ? -1 : getItemId(getSectionForPosition(position), getPositionInSection(position));
	}

	@Override
	public final int getViewTypeCount() {
		// Headers and items recycle in separate pools, so a convertView handed to getItemView or
		// getSectionHeaderView is of its own kind.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSection(position), convertView, parent);
	}
}

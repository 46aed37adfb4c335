/*
 * Adds full-row header views to a GridView by wrapping the given adapter in HeaderAdapter. Each
 * header takes one whole row of cells. The row's first cell hosts the header in a FullWidthLayout
 * measured to the grid's content width. The remaining cells of that row are invisible Placeholders
 * that copy the header's height. Positions from the header cells onward map to the inner adapter,
 * shifted by headers × columns. The unwrapped adapter is kept in a field, so a later addHeaderView
 * can wrap it again.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部视图的GridView，每个头部占满一整行
 */
public class HeadableGridView extends GridView {

	private final List<View> headers = new ArrayList<>();
	private ListAdapter adapter;

	public HeadableGridView(Context context) {
		super(context);
	}

	public HeadableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 添加头部视图，须在setAdapter之前调用 */
	public void addHeaderView(View view) {
		headers.add(view);
		// If an adapter is already set, it is wrapped again so the new header takes effect.
		if (adapter != null) {
			setAdapter(adapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// A null adapter or an empty header list passes the adapter through unwrapped.
		super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	private int columns() {
		// A column count of zero or less is treated as 1, so the division and modulo in getView
		// stay valid.
		return Math.max(1, getNumColumns());
	}

	/** 头部所在的格子：宽度量成整行 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			HeadableGridView grid = HeadableGridView.this;
			// Width is the grid's content width. Before the grid has been measured, it falls back
			// to the cell spec times the column count. Example: a 100 px cell spec with 3 columns
			// gives 300.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			if (width <= 0) {
				width = MeasureSpec.getSize(widthMeasureSpec) * columns();
			}
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 头部之后同一行的空格子，高度与头部相同 */
	private static class Placeholder extends View {
		private final View header;

		Placeholder(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The height comes from the header's current parent, its FullWidthLayout; a header not
			// attached anywhere gives height 0.
			int height = header.getParent() instanceof View ? ((View) header.getParent()).getMeasuredHeight() : 0;
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/** 在原适配器前加上头部所占的格子（每个头部一行） */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter inner;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		private int headerCells() {
			// Example: 2 headers and 3 columns take 6 cells, so inner item 0 is at adapter
			// position 6.
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + inner.getCount();
		}

		/** 与ListView的头部一样：头部不算数据，内层为空即为空（空视图据此显示） */
		@Override
		public boolean isEmpty() {
			return inner.isEmpty();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : inner.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			// Header cells report id -1.
			return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells report disabled, so they cannot be clicked or selected.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && inner.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps header cells out of view recycling, so a convertView
			// passed to the inner adapter always comes from a data cell.
			return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return inner.getView(position - headerCells(), convertView, parent);
			}
			// Example with 3 columns: position 4 gives header 4 / 3 = 1, and 4 % 3 = 1, so it is a
			// placeholder in that header's row.
			View header = headers.get(position / columns());
			if (position % columns() != 0) {
				return new Placeholder(parent.getContext(), header);
			}
			// A view can have only one parent, and every call builds a new cell, so the header is
			// first detached from any earlier cell.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			FullWidthLayout cell = new FullWidthLayout(parent.getContext());
			cell.addView(header);
			return cell;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// The observer is registered on both adapters, so data changes in the inner adapter
			// reach the grid.
			super.registerDataSetObserver(observer);
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			inner.unregisterDataSetObserver(observer);
		}
	}
}

/*
 * Draws a copy of the current section's header over the top of the list after the normal children
 * are drawn. The header view comes from SectionedBaseAdapter, is offered back as convertView on
 * the next frame, and is measured and laid out by hand because it is never added to the view
 * hierarchy. When the next section's header row comes within the header's height of the top, the
 * copy is shifted up by the overlap, which looks like being pushed.
 */
package com.sylarix.module.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 配合SectionedBaseAdapter使用的ListView：当前组的组头固定显示在列表顶部，下一组的组头到达时把它推上去
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Last header from the adapter, reused so each frame need not inflate a new one.
	 */
	private View pinnedHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SectionedBaseAdapter sectionedAdapter() {
		ListAdapter adapter = getAdapter();
		// addHeaderView wraps the adapter, so unwrap it; any other adapter type means nothing is
		// pinned.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		SectionedBaseAdapter adapter = sectionedAdapter();
		// Adapter position of the first visible row; negative while a list header view is at the
		// top, and then nothing is pinned.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (adapter == null || position < 0 || position >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		int section = adapter.getSectionForPosition(position);
		View header = adapter.getSectionHeaderView(section, pinnedHeader, this);
		pinnedHeader = header;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, width, header.getMeasuredHeight());
		int offset = 0;
		// Child 0 is the first visible row, so the scan starts at 1 and stops at the first section
		// header row found.
		for (int i = 1; i < getChildCount(); i++) {
			int childPosition = position + i;
			if (childPosition < adapter.getCount() && adapter.isSectionHeader(childPosition)) {
				int top = getChildAt(i).getTop();
				if (top < header.getMeasuredHeight()) {
					// Example: a 40px header with the next header row's top at 25px gives offset
					// -15, so the pinned header's bottom meets that row's top.
					offset = top - header.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		header.draw(canvas);
		canvas.restore();
	}
}

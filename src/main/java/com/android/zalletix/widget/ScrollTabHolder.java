/*
 * Callback contract for pages that report list scroll and header expansion and offset, each tagged
 * with pagePosition, and that accept a scroll adjustment.
 */
package com.android.zalletix.widget;

import android.widget.AbsListView;

public interface ScrollTabHolder {
     void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount, int pagePosition);
     void onHeaderScroll(boolean expanded,int offset,int pagePosition);
     void adjustScroll(int scrollHeight);
}

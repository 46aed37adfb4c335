/*
 * Turns a list of data items into list rows, where each item forms a group: an optional header
 * row, a number of center rows set by the subclass, then an optional footer row. getCount,
 * getItemViewType, getTopIndex and getCenterItemIndex each walk the groups from the start,
 * subtracting each group's size until the position falls inside one. getView then hands the row to
 * the matching abstract builder, with the group index and, for center rows, the row's index within
 * the group. It tags the returned view with its type so that ViewCachePool can file it when it is
 * passed to releaseItem.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.module.base.U1CityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多view类型的adapter实现
 * 支持添加header和footer,默认都不禁用
 * 顺序: header --> centerItems --> footer
 * 开启header和footer后，先拿到header,然后再调用getCenterItemView获取中间部分，最后计算出是不是footer
 */
public abstract class MultiViewTypeAdapter<T> extends U1CityAdapter<T> {

    /**
     * getItemViewType returns these values, and ViewCachePool reads them back from the view tag.
     */
    public static final int VIEW_HEADER = 0;
    public static final int VIEW_CENTER_ITEM = 1;
    public static final int VIEW_FOOTER = 2;

    //保存view类型的tag key
    public static final int TYPE_KEY = 0x80000000;

    /**
     * Both flags feed every position calculation. The setters do not notify the list, so a change
     * shows only when the adapter is next queried.
     */
    private boolean enableHeader = true, enableFooter = true;

    /**
     * A pool for this adapter only, holding at most three released views of each type.
     */
    private ViewCachePool cachePool;

    public MultiViewTypeAdapter() {
        super();
        cachePool = new ViewCachePool();
    }

    public MultiViewTypeAdapter(Context context) {
        super(context);
        cachePool = new ViewCachePool();
    }

    public MultiViewTypeAdapter(Context context, List<T> datas) {
        super(context, datas);
        cachePool = new ViewCachePool();
    }


    /**
     * 释放
     */
    public void releaseItem(View convertView) {
        // The view must carry the TYPE_KEY tag that getView sets, because recycle unboxes that tag
        // to pick a list.
        cachePool.recycle(convertView);
    }

    /**
     * 从缓存中获取item
     */
    public View getItemFromCache(int viewType) {
        // Returns null when no view of that type is pooled, so the caller must be ready to inflate
        // a new one.
        return cachePool.obtain(viewType);
    }

    public boolean isEnableHead() {
        return enableHeader;
    }

    public void setEnableHead(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    public boolean isEnableFooter() {
        return enableFooter;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /**
     * The rows each group adds besides its center rows: 2 with both enabled, 1 with one enabled, 0
     * with none.
     */
    private int getHeaderAndFooterCount() {
        int count = 0;
        if (enableHeader) {
            count++;
        }

        if (enableFooter) {
            count++;
        }
        return count;
    }

    /**
     * 获取总个数
     */
    @Override
    public final int getCount() {
        // Group sizes are recomputed on every call, one getCenterItemsCount call per data item.
        // Example: with both enabled, two items with 2 and 3 center rows give (2+2)+(2+3) = 9.
        int headerAndFooterCount = getHeaderAndFooterCount();
        int centerItemsCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            centerItemsCount += headerAndFooterCount + getCenterItemsCount(i);
        }
        return centerItemsCount;
    }

    /**
     * The number of center rows in the group of data item headerIndex. Counting and lookup call it
     * repeatedly, so it must give the same answer for the same data, or rows shift between them.
     */
    public abstract int getCenterItemsCount(int headerIndex);

    /**
     * 找到指定position下的topIndex
     */
    private int getTopIndex(int position) {
        // Counting from position+1 makes the remainder reach exactly 0 at a group's last row.
        // Example with group sizes 4 and 5: position 5 starts at 6, drops to 2 after group 0 and
        // to -3 after group 1, so the result is 1. An empty list returns -1, and a position past
        // the end returns the last index.
        int currentPosition = position + 1;
        int topIndex = -1;
        int headerAndFooterCount = getHeaderAndFooterCount(); //计算header和footer个数，用于减
        for (int i = 0; i < datas.size(); i++) {
            topIndex++;
            currentPosition -= headerAndFooterCount + getCenterItemsCount(i);
            if (currentPosition <= 0)
                break;
        }
        return topIndex;
    }

    /**
     * 从指定的header中找到index
     */
    private int getCenterItemIndex(int position, int topIndex) {
        // Skipping the header slot makes the first center row index 0. Example with sizes 4 and 5
        // and both enabled: position 5 gives 5 - (1+4) = 0. A header row gives -1 and a footer row
        // gives the center count, so the result means something only for center rows.
        int currentIndex = enableHeader ? 1 : 0;
        int headerAndFooterCount = getHeaderAndFooterCount(); //计算header和footer个数，用于减
        for (int i = 0; i < topIndex; i++) {
            currentIndex += headerAndFooterCount + getCenterItemsCount(i);
        }
        return position - currentIndex;
    }

    /**
     * 根据指定的index来返回view的类型。
     */
    @Override
    public final int getItemViewType(int position) {
        int itemViewType = VIEW_HEADER;
        int headerAndFooterCount = getHeaderAndFooterCount();//分别计算header和footer的个数
        // After the loop, groupPosition runs from 1-size at the group's first row to 0 at its
        // last, and centerItemCount holds that group's center count.
        int groupPosition = position + 1;
        int centerItemCount = 0;
        for (int i = 0; i < datas.size(); i++) {
            centerItemCount = getCenterItemsCount(i);
            groupPosition -= headerAndFooterCount + centerItemCount;
            if (groupPosition <= 0)
                break;
        }

        // With both enabled and 2 center rows (size 4), the rows give -3, -2, -1 and 0: header,
        // center, center, footer. The header case keeps the initial VIEW_HEADER.
        if (enableFooter && enableHeader) {
            if (groupPosition == 0) {
                itemViewType = VIEW_FOOTER;
            } else if (groupPosition < 0 && groupPosition > -centerItemCount - 1) {
                itemViewType = VIEW_CENTER_ITEM;
            }
        } else if (enableHeader && !enableFooter) { //开启header
            // With only the header enabled the size is center+1, so only -centerItemCount, the
            // first row, stays a header.
            if (groupPosition <= 0 && groupPosition > -centerItemCount) {
                itemViewType = VIEW_CENTER_ITEM;
            }
        } else if (enableFooter && !enableHeader) {
            itemViewType = groupPosition == 0 ? VIEW_FOOTER : VIEW_CENTER_ITEM;
        } else {
            itemViewType = VIEW_CENTER_ITEM;
        }

        return itemViewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        int viewType = getItemViewType(position);
        int topIndex = getTopIndex(position);
        int centerIndex = getCenterItemIndex(position, topIndex);

        switch (viewType) {
            case VIEW_HEADER:
                itemView = getHeaderView(topIndex, convertView, parent);
                break;
            case VIEW_CENTER_ITEM:
                itemView = getCenterItemView(topIndex, centerIndex, convertView, parent);
                break;
            case VIEW_FOOTER:
            default:
                itemView = getFooterView(topIndex, convertView, parent);
                break;
        }

        // The tag is set after the builder returns, so every builder must return a non-null view.
        itemView.setTag(TYPE_KEY, viewType);

        return itemView;
    }

    @Override
    public final int getViewTypeCount() {
        // getItemViewType returns the fixed constants above whichever of header and footer is
        // enabled, so the count covers all three.
        return VIEW_FOOTER + 1;
    }


    @Override
    public final T getItem(int position) {
        // Every row of a group, header and footer included, maps to that group's data item.
        return super.getItem(getTopIndex(position));
    }

    @Override
    public final void addItem(T item) {
        super.addItem(item);
    }

    @Override
    public final void addItem(int position, T item) {
        super.addItem(position, item);
    }

    @Override
    public final void removeItem(T item) {
        super.removeItem(item);
    }

    public abstract View getHeaderView(int topIndex, View convertView, ViewGroup parent);

    public abstract View getCenterItemView(int topIndex, int centerIndex, View convertView, ViewGroup parent);

    public abstract View getFooterView(int topIndex, View convertView, ViewGroup parent);

    /**
     * Keeps up to three views per type in the order they arrived; views recycled beyond that limit
     * are not stored.
     */
    public static class ViewCachePool {
        private List<View> headers, footers, centerItems;

        public ViewCachePool() {
            headers = new ArrayList<>(3);
            footers = new ArrayList<>(3);
            centerItems = new ArrayList<>(3);
        }

        /**
         * 释放view
         */
        public void recycle(View convertView) {
            if (convertView != null) {
                // Unboxing fails for a view without the TYPE_KEY tag, so only views tagged by
                // getView may be passed in. A null view is ignored.
                int viewType = (Integer) convertView.getTag(TYPE_KEY);
                if (viewType == VIEW_CENTER_ITEM) {
                    if (centerItems.size() < 3) {
                        centerItems.add(convertView);
                    }
                } else if (viewType == VIEW_FOOTER) {
                    if (footers.size() < 3) {
                        footers.add(convertView);
                    }
                } else if (viewType == VIEW_HEADER) {
                    if (headers.size() < 3) {
                        headers.add(convertView);
                    }
                }
            }
        }

        /**
         * 从缓存中获取指定类型的view
         */
        public View obtain(int type) {
            // Views are taken from the front, so they come back in the order they were recycled.
            // An unknown type or an empty list returns null.
            if (type == VIEW_HEADER) {
                if (headers.size() > 0) {
                    return headers.remove(0);
                }
            } else if (type == VIEW_FOOTER) {
                if (footers.size() > 0) {
                    return footers.remove(0);
                }
            } else if (type == VIEW_CENTER_ITEM) {
                if (centerItems.size() > 0) {
                    return centerItems.remove(0);
                }
            }
            return null;

        }
    }
}

/*
 * Expandable list whose height grows to fit every row instead of scrolling inside itself.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures to the full height of its content, for use inside a
 * ScrollView.
 */
public class ExactlyExpandableListView extends ExpandableListView {

    public ExactlyExpandableListView(Context context) {
        super(context);
    }

    public ExactlyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size that still fits the spec's size bits lets the list report its
        // whole content height, so no rows are clipped inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

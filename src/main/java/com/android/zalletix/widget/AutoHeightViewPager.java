/*
 * Makes a ViewPager take the height of its tallest child instead of the height its parent gives
 * it. After the normal measure, each child is measured again with the pager's width spec and an
 * unbounded height, and the largest height found replaces the pager's measured height while its
 * width is kept.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
    private String TAG = AutoHeightViewPager.class.getSimpleName();

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int maxHeight = 0;

        for (int i = 0; ; i++) {
            if (i >= childCount) {
                // With no children, or only children of zero height, the height from
                // super.onMeasure stays as it is.
                if (maxHeight > 0) {
                    int width = getMeasuredWidth();
                    setMeasuredDimension(width, maxHeight);
                }
                return;
            }
            View child = getChildAt(i);
            child.measure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            if (child.getMeasuredHeight() > maxHeight) {
                maxHeight = child.getMeasuredHeight();
            }
        }
    }

}

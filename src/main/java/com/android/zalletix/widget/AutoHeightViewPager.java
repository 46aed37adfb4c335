package com.android.zalletix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
    private String TAG = AutoHeightViewPager.class.getSimpleName();

    public AutoHeightViewPager(Context paramContext) {
        super(paramContext);
    }

    public AutoHeightViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    /**
     * Grows the pager to its tallest child; the parent's height spec is otherwise ignored.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int marHeight = 0;

        for (int i = 0; ; i++) {
            if (i >= childCount) {
                // With no children or only zero-height children the size from super.onMeasure is
                // kept.
                if (marHeight > 0) {
                    int width = getMeasuredWidth();
                    setMeasuredDimension(width, marHeight);
                }
                return;
            }
            View localView = getChildAt(i);
            // Children are measured with an unspecified height so each reports its natural height,
            // not the pager's.
            localView.measure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED));

            if (localView.getMeasuredHeight() > marHeight) {
                marHeight = localView.getMeasuredHeight();
            }
        }
    }

}

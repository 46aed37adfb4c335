/*
 * A SeekBar that ignores all touch input, so the user can't drag it and its progress changes only
 * when code sets it.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class PrivilegeSeekBar extends SeekBar {

    public PrivilegeSeekBar(Context context) {
        super(context);
    }

    public PrivilegeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivilegeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means no touch is handled here, so the thumb never
        // moves on a drag or a tap.
        return false;
    }
}

package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoAjustSizeTextView extends TextView {

    private Paint testPaint;
    private float cTextSize;

    public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shrinks the font one pixel at a time until the text fits between the paddings; runs on every
     * draw, so a shrunk size persists for later text.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            testPaint = new Paint();
            testPaint.set(this.getPaint());
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float[] Widths = new float[text.length()];
            Rect bound = new Rect();
            testPaint.getTextBounds(text, 0, text.length(), bound);
            int size = bound.width();
            cTextSize = getTextSize();
            // A text wider than available space at every size loops until the size drops to zero;
            // a width at or below the paddings never lets the loop end before that.
            while (size > availableWidth && cTextSize > 0) {
                cTextSize--;
                testPaint.setTextSize(cTextSize);
                size = (int) testPaint.getTextWidths(text, Widths);
            }
            // Sets the size in raw pixels because cTextSize came from getTextSize(), which is
            // already in pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, cTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(getText().toString(), getWidth());
    }
}

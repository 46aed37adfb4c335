/*
 * Text view that draws a ruled separator under each line of its text, with the one under the last
 * line left out unless requested.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylarix.module.common.Logger2;

public class LineTextView extends TextView{
    private boolean showLastLine = false;
    private Paint mLinePaint;

    public LineTextView(Context context) {
        super(context);
        init();
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init(){
        mLinePaint = new Paint();
        // One paint is created up front and reused for every line drawn in onDraw.
        mLinePaint.setColor(Color.parseColor("#ececec"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = getLineCount();
        int mLineHeight = getLineHeight();

        Logger2.info("lineCount:"+count);
        Logger2.info("lineHeight:"+mLineHeight);
        for (int i = 0; i < count; i++) {
            if (showLastLine || i != count-1) {
                // Line i is drawn at y = (i + 1) * lineHeight from the view's top, across the full
                // width. With 3 lines of height 40 the rules fall at 40 and 80, plus 120 when
                // showLastLine is true.
                canvas.drawLine(0, (i + 1)  * mLineHeight+0, getWidth(), (i + 1) * mLineHeight, mLinePaint);
            }
        }
    }

    /**
     * 设置是否显示最后一行分割线
     */
    public void setShowLastLine(boolean showLastLine){
        this.showLastLine = showLastLine;
        // invalidate triggers onDraw again so the new setting shows at once.
        invalidate();
    }
}

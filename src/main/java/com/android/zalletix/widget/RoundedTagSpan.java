/*
 * Draws a span's text in white over a filled rounded rectangle, like a tag or badge. getSize and
 * draw both size the span as the text width plus horizontalPadding, so the layout reserves the
 * same width the background is drawn with. draw resizes the single background drawable on every
 * call, lets ImageSpan paint it, then draws the text on top.
 */
package com.android.zalletix.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ImageSpan;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

/**
 * 类名：RoundedTagSpan
 * 类描述：圆角标签  类
 */
public class RoundedTagSpan extends ImageSpan {

    /**横向扩大范围*/
    public int horizontalPadding = 0;

    /**纵向扩大范围*/
    public int verticalPadding = 0;

    /**
     * @param horizontalPadding 横向扩大范围
     * @param verticalPadding 纵向扩大范围
     */
    public RoundedTagSpan(int horizontalPadding, int verticalPadding) {
        // 生成图片drawable
        super(createBackgroundDrawable());

        // Both paddings are in pixels. The background is horizontalPadding wider and
        // verticalPadding taller than the text it covers.
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public RoundedTagSpan() {
        this(0, 0);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // 重新设置宽度 高度
        int realWidth = measureWidth(text, start, end, paint);
        int realHeight = measureHeight(paint);

        Drawable b = getDrawable();
        // Bounds are reset on every draw because one drawable serves whatever range is drawn. For
        // text 40.4 px wide and padding 10, the width is round(40.4) + 10 = 50. The call below
        // starts 5 px left of x, so the extra width is split on both sides.
        b.setBounds(0, 0, realWidth, realHeight);

        // 绘制背景
        super.draw(canvas, text, start, end, x - horizontalPadding * 0.5f, top, y, bottom + verticalPadding / 2, paint);

        // 绘制文字颜色
        paint.setColor(Color.WHITE);
        // The text is drawn at the unshifted x and baseline y, so it sits inside the padded
        // background.
        CharSequence subText = text.subSequence(start, end);
        canvas.drawText(subText.toString(), x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so verticalPadding does not raise the line height.
        return measureWidth(text, start, end, paint);
    }

    /**
     * 测算文字宽度
     */
    private int measureWidth(CharSequence text, int start, int end, Paint paint) {
        return Math.round(paint.measureText(text, start, end)) + horizontalPadding;
    }

    /**
     * 测算高度
     */
    private int measureHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // With ascent -20.5 and descent 5.2, this gives ceil(25.7) = 26, plus verticalPadding.
        return (int) Math.ceil(fm.descent - fm.ascent) + verticalPadding;
    }

    /**
     * 创建带圆角矩形
     */
    private static GradientDrawable createBackgroundDrawable() {
        // This must be static because it runs inside the super(...) call, before the instance
        // exists. It needs App.getContext() to be ready at construction.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5f);
        gradientDrawable.setColor(App.getContext().getResources().getColor(R.color.main_color));
        gradientDrawable.setStroke(1, App.getContext().getResources().getColor(R.color.main_color));
        return gradientDrawable;
    }
}

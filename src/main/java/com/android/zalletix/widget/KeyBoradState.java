/*
 * Frame layout that infers soft keyboard changes from its own size and reports them to one
 * optional listener. onSizeChanged compares the view's shape before and after a resize. onMeasure
 * gives an earlier signal when the offered height drops below the last measured height.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sylarix.module.common.Logger2;

public class KeyBoradState extends FrameLayout {
    private OnSoftKeyboardListener onSoftKeyboardListener;
    public KeyBoradState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoradState(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger2.debug("onSizeChanged ","=>onResize called!"+" w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh);

        if(null!=onSoftKeyboardListener){
            // Fires only when the view flips from taller-than-wide to wider-than-tall, for example
            // 1080x1920 becoming 1080x900. A smaller shrink such as 1080x1920 to 1080x1200 stays
            // portrait and reports nothing.
            if(w>h && oldw<oldh){
                Logger2.debug("onSizeChanged ","键盘显示=>onResize called!"+" w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh );
                onSoftKeyboardListener.onShown();
            }else if(w<h && oldw>oldh){
                Logger2.debug("onSizeChanged ","键盘隐藏=>onResize called!"+" w="+w+",h="+h+",oldw="+oldw+",oldh="+oldh );
                onSoftKeyboardListener.onHidden();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(null!=onSoftKeyboardListener){
            int height=MeasureSpec.getSize(heightMeasureSpec);
            // getMeasuredHeight still holds the previous pass here because super.onMeasure runs
            // afterwards, so this compares the old height with the newly offered one.
            if (getMeasuredHeight() > height) {
                Logger2.log("","---q--1---KeyBoradState--------getState---------if--------");
                onSoftKeyboardListener.onShownFarist();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(
            OnSoftKeyboardListener onSoftKeyboardListener) {
        this.onSoftKeyboardListener = onSoftKeyboardListener;
    }

    public interface OnSoftKeyboardListener {
        public void onShown();

        public void onHidden();

        /**
         * 测量时可用高度小于已测高度，即出现软键盘时回调
         */
        public void onShownFarist();
    }
}

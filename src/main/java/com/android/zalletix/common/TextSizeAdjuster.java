/*
 * Sizes a TextView as a square badge for one character or as a fixed-height pill with side padding
 * for longer text, converting the dp arguments to pixels with DisplayUtils.
 */
package com.android.zalletix.common;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.module.util.DisplayUtils;

public class TextSizeAdjuster {

    private TextView textView;
    private Context context;

    public TextSizeAdjuster(TextView textView,Context context) {
        this.textView = textView;
        this.context = context;
    }

    /**
     * 根据输入字符长度调整控件尺寸与内边距
     * @param content   控件内容
     * @param height    目标控件相同规格的高宽(在单选时此值用做高与宽的值，在复选时此值用做高的值)
     * @param padding   复选模式时的文字边间距
     */
    public void applyLayout(String content, int height, int padding){
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // content must be non-null; empty text and single characters take the square branch, where
        // height is used for both sides and padding is ignored.
        if(content.length() > 1){
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = DisplayUtils.dpToPx(context,height);
            int paddingPixel = DisplayUtils.dpToPx(context, padding);
            textView.setPadding(paddingPixel,0,paddingPixel,0);
        }else {
            layoutParams.width = DisplayUtils.dpToPx(context,height);
            layoutParams.height = DisplayUtils.dpToPx(context,height);
            textView.setPadding(0,0,0,0);
            textView.setLayoutParams(layoutParams);
        }
    }
}

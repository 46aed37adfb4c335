/*
 * TextView subclass for text holding emoji; since emoji are ordinary characters drawn by the
 * system font, setUseSystemDefault is a no-op that callers may still call.
 */
package com.sylarix.module.widget.emojimaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的 TextView（表情为文字 emoji，由系统字体绘制）
 */
public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否用系统字体画表情。表情都是文字 emoji，两种设置都由系统字体绘制，所以这里无需改变什么
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
	}
}

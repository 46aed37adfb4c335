/*
 * Plain EditText subclass with the two usual constructors; emoji arrive as ordinary text through
 * EmojiconsFragment.input, so it adds nothing.
 */
package com.sylarix.module.widget.emojimaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的输入框（表情为文字 emoji，由 EmojiconsFragment.input 插入）
 */
public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

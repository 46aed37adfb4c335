/*
 * Holds one emoji as a String. fromCodePoint turns a code point into its one- or two-char UTF-16
 * form, and being Serializable, an Emojicon can be put in a Bundle or Intent.
 */
package com.sylarix.module.widget.emojimaster.emoji;

import java.io.Serializable;

/**
 * 一个表情（文字形式的 emoji）
 */
public class Emojicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	/**
	 * 表情的文字
	 */
	public String getEmoji() {
		return emoji;
	}
}

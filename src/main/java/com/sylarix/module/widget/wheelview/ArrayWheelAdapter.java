/*
 * Array-backed source of row texts for WheelView. A null array counts as empty, and getItemText
 * returns null for an out-of-range position or a null element, which WheelView skips when drawing.
 */
package com.sylarix.module.widget.wheelview;

import android.content.Context;

/**
 * 数组数据的滚轮适配器，每项显示 toString() 的文字
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	/**
	 * @param context 调用方的上下文（文字由 WheelView 自己绘制，这里不需要）
	 * @param items   各项数据
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		// The array is kept as given, not copied.
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * 第 index 项的文字，越界时为 null
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return null;
		}
		return items[index].toString();
	}
}

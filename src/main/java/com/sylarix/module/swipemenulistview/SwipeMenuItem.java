/*
 * Plain holder for how one menu entry looks. SwipeMenuListView turns each item into a centred
 * TextView with this background, text, size and colour, using width as the button's fixed pixel
 * width.
 */
package com.sylarix.module.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（px）和文字
 */
public class SwipeMenuItem {

	private Drawable background;
	/**
	 * Defaults to 0, which gives a zero-width button unless setWidth is called. If every item is 0
	 * wide, the measured menu width is 0 and the row cannot be swiped at all.
	 */
	private int width;
	private String title;
	private int titleSize = 15;
	private int titleColor = Color.WHITE;

	/** 菜单视图由列表按自己的Context创建 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	Drawable getBackground() {
		return background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	int getWidth() {
		return width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	String getTitle() {
		return title;
	}

	/** 文字大小，单位sp */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	int getTitleSize() {
		return titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	int getTitleColor() {
		return titleColor;
	}
}

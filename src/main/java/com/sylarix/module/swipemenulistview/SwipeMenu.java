/*
 * Holds one row's menu items in the order they were added. SwipeMenuListView reads the live list
 * through the package-private getter and turns each item into a button.
 */
package com.sylarix.module.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：菜单项从左到右排列
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}

/*
 * Called to fill a new, empty SwipeMenu whenever the list builds a new row wrapper.
 */
package com.sylarix.module.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}

/*
 * Names the two pages of the vouchers screen, each carrying its page index as fragmentId.
 */
package com.android.zalletix.adapter;

/**
 * 券页面的两个标签页，fragmentId为页序号
 */
public enum ScrollTab {
	PAGE_TAB1(0), PAGE_TAB2(1);

	public final int fragmentId;

	ScrollTab(int fragmentId) {
		this.fragmentId = fragmentId;
	}
}

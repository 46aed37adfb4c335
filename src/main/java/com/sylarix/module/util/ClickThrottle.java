/*
 * Debounces clicks: isFastClick returns true when called less than 500 ms after the last accepted
 * click, and only an accepted click resets the timer.
 */
package com.sylarix.module.util;

/**
 * 用于防止多次重复点击
 */
public class ClickThrottle {

	private long lastClickTime;

	public synchronized boolean isFastClick() {
		boolean flag = true;
		long currentClickTime = System.currentTimeMillis();
		if ((currentClickTime - this.lastClickTime) >= 500L) {
			flag = false;
			this.lastClickTime = currentClickTime;
		}
		return flag;
	}
}

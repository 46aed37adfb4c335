/*
 * Keeps the parent from intercepting touches while a gesture is mostly horizontal, and hands the
 * gesture back once it turns mostly vertical or ends. Only the parent's intercept flag changes;
 * the event always reaches ViewPager's normal handling.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横幅 ViewPager：放在列表头或可下拉刷新的布局里时，横向滑动不让父布局抢走触摸事件
 */
public class BannerViewPager extends ViewPager {

	private float downX;
	private float downY;

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// The gesture is claimed on every down because its direction is still unknown at that
			// point.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 竖向为主的滑动交还给父布局
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

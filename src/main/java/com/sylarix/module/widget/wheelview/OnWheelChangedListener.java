package com.sylarix.module.widget.wheelview;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * 当前项改变后回调
	 *
	 * @param wheel    改变的滚轮
	 * @param oldValue 原来的位置
	 * @param newValue 新的位置
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

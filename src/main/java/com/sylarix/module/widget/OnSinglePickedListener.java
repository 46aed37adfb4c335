package com.sylarix.module.widget;

/**
 * SinglePickerDialog 选定一项后的回调
 */
public interface OnSinglePickedListener {

	/**
	 * @param value 选中项的文字
	 */
	void onPicked(String value);
}

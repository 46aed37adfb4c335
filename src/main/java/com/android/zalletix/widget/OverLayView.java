/*
 * A view that, once given a PopupWindow, dismisses it and hides itself on the first touch. It
 * consumes every touch event, with or without a popup, so nothing beneath it receives the touch.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class OverLayView extends View{
	private PopupWindow popupWindow;

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public OverLayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public OverLayView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public OverLayView(Context context) {
		super(context);

	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(popupWindow!=null){
			popupWindow.dismiss();
			setVisibility(View.GONE);
		}

		return true;
	}

}

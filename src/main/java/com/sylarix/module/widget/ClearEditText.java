/*
 * Keeps a clear icon in the right compound-drawable slot. The icon is shown only while the field
 * has focus and is non-empty, and tapping its area empties the field. A text watcher and
 * onFocusChanged both recompute visibility from focus and length. The touch handler detects a tap
 * on the icon through the right padding area, which the drawable occupies.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sylarix.module.AppResourceIds;

/**
 * 带清除按钮的输入框：有焦点且有内容时在右侧显示清除图标，点击图标清空内容。
 * 右侧图标取 drawableRight，未设置时用默认的删除图标
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 2 of getCompoundDrawables is the right drawable; the order is left, top, right,
		// bottom.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(AppResourceIds.DrawableRes.delete_text);
		}
		// Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
		// draws each drawable at the bounds already set on it.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The focus check keeps text set in code on an unfocused field from showing the
				// icon.
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The null check limits the tap test to when the icon is currently shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the drawable's left edge to the inner edge of the plain right
			// padding. Example: width 300, total right padding 60, right padding 10, so x must be
			// in 240..290.
			int left = getWidth() - getTotalPaddingRight();
			int right = getWidth() - getPaddingRight();
			if (event.getX() >= left && event.getX() <= right) {
				// Setting empty text fires onTextChanged with length 0, which hides the icon;
				// returning true consumes the tap, so the cursor does not move.
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		// The other three drawables are passed back unchanged, so only the right slot toggles.
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}

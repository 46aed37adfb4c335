/*
 * Vertical A–Z plus # index bar. The touch Y is mapped to a letter slot. Each change of slot
 * updates choose, notifies the listener, shows the letter in the given TextView and redraws with
 * that letter highlighted. Lifting or cancelling clears choose and hides the TextView.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

/**
 * 字母索引条：按住或滑过一个字母时回调该字母，并在setTextView给的视图里放大显示，松手后隐藏
 */
public class SideBar extends View {

	/**
	 * 索引的字母，非字母归入“#”
	 */
	public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	/**
	 * 触摸的字母变化时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * Index into LETTERS of the highlighted letter; -1 means none.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * 显示当前字母的视图
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slot, and its baseline sits at the slot's bottom minus the
		// descent. With height 540 the slots are 20px, so "C" (i=2) ends at 60.
		float letterHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == choose ? R.color.main_color : R.color.normal_text_color));
			canvas.drawText(LETTERS[i], getWidth() / 2f, letterHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same slot math in reverse: y=50 of 540 gives 50/540*27 = 2.5, truncated to 2, which
		// is "C". A drag past either edge gives an index outside 0..26 and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the whole gesture, so MOVE and UP events keep arriving.
		return true;
	}
}

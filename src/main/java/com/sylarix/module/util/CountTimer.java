/*
 * Runs a fixed 60-second countdown in one-second ticks on a TextView. The first tick applies the
 * chosen clickability and fires the start callback, and every tick shows the remaining seconds.
 * Finishing restores the text captured at construction and re-enables the view. started makes the
 * start step run once per run, and clearing it in onFinish lets a later start() repeat it.
 */
package com.sylarix.module.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时（60秒）：倒计时期间控件显示剩余秒数且不可点击，结束后恢复原文字
 */
public class CountTimer extends CountDownTimer {

	private final TextView textView;
	private final CharSequence originalText;
	private boolean clickable = false;
	private boolean started = false;
	private OnBacllkCountTimer onBacllkCountTimer;

	public CountTimer(TextView textView) {
		super(60000, 1000);
		this.textView = textView;
		// The text is captured once here, so any text set after construction is not what onFinish
		// restores.
		this.originalText = textView.getText();
	}

	/**
	 * 倒计时期间控件是否可点击，默认不可点击
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setOnBacllkCountTimer(OnBacllkCountTimer onBacllkCountTimer) {
		this.onBacllkCountTimer = onBacllkCountTimer;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (!started) {
			started = true;
			textView.setClickable(clickable);
			if (onBacllkCountTimer != null) {
				onBacllkCountTimer.startTimerTvColor();
			}
		}
		// Division truncates, so a tick with 59 987 ms left shows 59.
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		started = false;
		textView.setText(originalText);
		textView.setClickable(true);
		textView.setEnabled(true);
		if (onBacllkCountTimer != null) {
			onBacllkCountTimer.endTimerTvColor();
		}
	}

	/**
	 * 倒计时开始和结束时的回调，用于切换控件颜色
	 */
	public interface OnBacllkCountTimer {
		void startTimerTvColor();

		void endTimerTvColor();
	}
}

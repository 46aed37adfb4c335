/*
 * Connects the Activity's KeyboardView to six TextView cells that it appends to inputLayout, and
 * keeps the typed code in input. Key presses append or delete a character through typeInput, which
 * redraws the cells with setInputText and then tells the listener whether the code is complete.
 * setInputText changes the same state but sends no callback. The Activity's layout must already
 * contain the keyboard view when the constructor runs, or findViewById returns null and the setup
 * calls throw.
 */
package com.sylarix.module.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;

/**
 * 6位编码输入的数字键盘：键盘为页面中id为keyboard_view的KeyboardView，
 * 已输入的字符逐个显示在inputLayout中的6个格子里（格子由本类添加）；hideKeyboard隐藏的是系统软键盘，数字键盘仍显示
 */
public class KeyboardUtil {

	private static final int INPUT_LENGTH = 6;

	private final KeyboardView keyboardView;
	private final TextView[] cells = new TextView[INPUT_LENGTH];
	private final InputListener listener;
	private String input = "";

	public KeyboardUtil(Activity activity, LinearLayout inputLayout, InputListener listener) {
		this.listener = listener;
		for (int i = 0; i < INPUT_LENGTH; i++) {
			TextView cell = new TextView(activity);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			// Zero width with weight 1 splits the layout evenly across the six cells.
			inputLayout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			cells[i] = cell;
		}
		keyboardView = (KeyboardView) activity.findViewById(AppResourceIds.IdRes.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(activity, AppResourceIds.XmlRes.symbols_num));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				// Delete on empty input does nothing and sends no callback. Any other key code is
				// appended as a character until six are present; further keys are ignored, so the
				// keyboard never produces more than six characters.
				if (primaryCode == Keyboard.KEYCODE_DELETE) {
					if (input.length() > 0) {
						typeInput(input.substring(0, input.length() - 1));
					}
				} else if (input.length() < INPUT_LENGTH) {
					typeInput(input + (char) primaryCode);
				}
			}

			@Override
			public void onPress(int primaryCode) {
			}

			@Override
			public void onRelease(int primaryCode) {
			}

			@Override
			public void onText(CharSequence text) {
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
			}

			@Override
			public void swipeUp() {
			}
		});
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) keyboardView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
	}

	/**
	 * 清空输入
	 */
	public void resetInput() {
		typeInput("");
	}

	/**
	 * 设置输入内容（如扫码结果），不回调：调用方自己处理
	 */
	public void setInputText(String text) {
		// Null becomes "". Text longer than six characters is stored whole, but only the first six
		// show in the cells.
		input = text == null ? "" : text;
		for (int i = 0; i < INPUT_LENGTH; i++) {
			cells[i].setText(i < input.length() ? String.valueOf(input.charAt(i)) : "");
		}
	}

	/**
	 * 键入：设置输入内容，满6位时回调inputHasOver，否则inputIng
	 */
	private void typeInput(String text) {
		// resetInput also comes through here, so clearing the input fires inputIng with "".
		setInputText(text);
		if (input.length() >= INPUT_LENGTH) {
			listener.inputHasOver(input);
		} else {
			listener.inputIng(input);
		}
	}

	public String getInputText() {
		return input;
	}

	/**
	 * 输入过程回调：未满6位时inputIng，满6位时inputHasOver
	 */
	public interface InputListener {
		void inputIng(String input);

		void inputHasOver(String input);
	}
}

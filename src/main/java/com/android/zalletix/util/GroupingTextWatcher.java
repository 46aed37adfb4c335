/*
 * Regroups an EditText's text with spaces as the user types. beforeTextChanged records the old
 * length and how many spaces the old text held. onTextChanged copies the new text and decides
 * whether to reformat. afterTextChanged strips every space, inserts one after each four
 * characters, moves the cursor past any added spaces and writes the text back.
 */
package com.android.zalletix.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylarix.module.common.Logger2;

public class GroupingTextWatcher implements TextWatcher {
	int previousLength = 0;
	int currentLength = 0;
	boolean formatPending = false;
	int cursorPosition = 0;
	private StringBuffer textBuffer = new StringBuffer();
	private EditText editText;
	private char[] charBuffer;
	int spaceCount = 0;

	public GroupingTextWatcher(EditText editText) {
		this.editText = editText;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		currentLength = s.length();
		textBuffer.append(s.toString());

		// the pending flag also stops the setText in afterTextChanged from formatting again
		if (currentLength != previousLength && currentLength > 3 && !formatPending) {
			formatPending = true;
			Logger2.log("TAG", "onTextChanged");
		} else {
			formatPending = false;
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Logger2.log("beforeTextChanged", "onTextChanged");
		previousLength = s.length();
		// The buffer is emptied before each edit, so onTextChanged leaves it holding only the new
		// text.
		if (textBuffer.length() > 0) {
			textBuffer.delete(0, textBuffer.length());
		}
		spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount = spaceCount + 1;
			}

		}
	}

	public void afterTextChanged(Editable s) {
		Logger2.log("beforeTextChanged", "afterTextChanged");
		if (formatPending) {
			cursorPosition = editText.getSelectionEnd();
			// The index advances only when nothing was deleted, so runs of adjacent spaces are all
			// removed.
			for (int i = 0; i < textBuffer.length(); ) {
				if (textBuffer.charAt(i) == ' ') {
					textBuffer.deleteCharAt(i);
				} else {
					i = i + 1;
				}
			}
			// insert a space before every group of four characters
			int spaceNum = 0;
			for (int i = 0; i < textBuffer.length(); i++) {
				// Example: "12345678" becomes "1234 5678"; the loop ends at length 9 before index
				// 9, so no trailing space is added.
				if (i % 5 == 4) {
					textBuffer.insert(i, ' ');
					spaceNum = spaceNum + 1;

				}
			}

			// The cursor moves forward only when the new text has more spaces than before.
			if (spaceNum > spaceCount) {
				cursorPosition = cursorPosition + (spaceNum - spaceCount);
			}

			charBuffer = new char[textBuffer.length()];
			textBuffer.getChars(0, textBuffer.length(), charBuffer, 0);
			String value = textBuffer.toString();
			if (cursorPosition > value.length()) {
				cursorPosition = value.length();
			} else if (cursorPosition < 0) {
				cursorPosition = 0;
			}

			// setText fires the watcher callbacks again, and this call runs while formatPending is
			// still true.
			editText.setText(value);
			Selection.setSelection(editText.getText(), cursorPosition);
			formatPending = false;
		}
	}

}

/*
 * Filters typed or pasted text one character at a time, keeping only letters, digits, spaces and
 * the listed punctuation.
 */
package com.android.zalletix.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for names and addresses: keeps letters, digits, hanzi, spaces and the punctuation
 * an address needs (- # ( ) （ ） , ， . 。 、); drops other symbols and emoji.
 */
public class SpecialCharFilter implements InputFilter {

    private static final String ALLOWED_PUNCTUATION = "-#()（）,，.。、";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        // Each char is tested alone, so both halves of a surrogate pair, such as an emoji, fail
        // isLetterOrDigit and are dropped.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isAllowed(c)) {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return kept.length() == end - start ? null : kept;
    }

    private static boolean isAllowed(char c) {
        // Character.isLetterOrDigit covers hanzi as well as Latin letters; pasting "a!b" gives a
        // kept length of 2 against 3 typed, so "ab" is returned.
        return Character.isLetterOrDigit(c)
                || c == ' '
                || ALLOWED_PUNCTUATION.indexOf(c) >= 0;
    }
}

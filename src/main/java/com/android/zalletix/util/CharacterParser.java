/*
 * getSpelling walks the text one char at a time, passes ASCII through unchanged and sends every
 * other char to initialOf. initialOf encodes the char as GB2312 and finds which range its two-byte
 * code falls in. CODES and INITIALS are parallel arrays: range i maps to letter i.
 */
package com.android.zalletix.util;

import java.nio.charset.Charset;

/**
 * Hanzi to pinyin initials, for sorting names by letter. Uses the GB2312 level-1 table, whose
 * characters are ordered by pinyin: each letter owns a range of codes.
 */
public class CharacterParser {

    /** First GB2312 code of each initial below; level-1 hanzi end at 0xD7F9. */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    /**
     * Twenty-three letters for the twenty-three start codes. There are no i, u or v initials.
     */
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    private static final int LAST_CODE = 0xD7F9;
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static CharacterParser instance;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Replaces each level-1 hanzi with its pinyin initial in lower case, e.g. "李宁" gives "ln";
     * other characters (letters, digits, rarer hanzi) are kept. null gives "".
     */
    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder spelling = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            spelling.append(c < 0x80 ? c : initialOf(c));
        }
        return spelling.toString();
    }

    private char initialOf(char c) {
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // Characters that don't encode to exactly two bytes are returned unchanged, and that
        // includes ones GB2312 can't map.
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < CODES[0] || code > LAST_CODE) {
            return c;
        }
        // Searches from the last range downward. The loop always stops, because the code is at
        // least CODES[0]. Example: a code between CODES[3] and CODES[4] stops at i = 3 and gives
        // 'd'.
        int i = CODES.length - 1;
        while (code < CODES[i]) {
            i--;
        }
        return INITIALS.charAt(i);
    }
}

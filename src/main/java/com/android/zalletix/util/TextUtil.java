/*
 * String helpers. formatPrice trims trailing zeros from a one-digit price with up to two decimals.
 * extractBetween returns the text a regular expression captures between two markers.
 */
package com.android.zalletix.util;

import com.sylarix.module.util.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {

    public static String formatPrice(String str) {
        String result = null;
        if (StringUtils2.isEmpty(str)) {
            result = "";
            return result;
        }
        // Only the part before the first dot and the part after it are used. An integer part
        // longer than one character always gives an empty string.
        String[] priceArray = str.split("\\.");
        String interger = priceArray[0];
        String decimal = "0";
        if (priceArray.length == 2) {
            decimal = priceArray[1];
        }
        if (interger.length() > 1) {
            result = "";
        } else if (interger.length() == 1 && interger.startsWith("0")) {
            // decimal is "0" when the input has no dot, so "5" is read as "5.0".
            if ((decimal.length() == 1 && decimal.startsWith("0")) || (decimal.length() == 2 && decimal.startsWith("0") && decimal.endsWith("0"))) {
                result = "";
            } else if ((decimal.length() == 1 && !decimal.startsWith("0")) || (decimal.length() == 2 && !decimal.endsWith("0"))) {
                result = "0." + decimal;
            } else if (decimal.length() == 2 && !decimal.startsWith("0") && decimal.endsWith("0")) {
                result = "0." + decimal.toCharArray()[0];
            }
        } else if (interger.length() == 1 && !interger.startsWith("0")) {
            // Example: "3.00" gives "3", "3.05" stays as it is, and "3.50" gives "3.5".
            if ((decimal.length() == 1 && decimal.startsWith("0")) || (decimal.length() == 2 && decimal.startsWith("0") && decimal.endsWith("0"))) {
                result = interger;
            } else if ((decimal.length() == 1 && !decimal.startsWith("0")) || (decimal.length() == 2 && !decimal.endsWith("0"))) {
                result = interger + "." + decimal;
            } else if (decimal.length() == 2 && !decimal.startsWith("0") && decimal.endsWith("0")) {
                result = interger + "." + decimal.toCharArray()[0];
            }
        }
        return result;
    }

    public static String extractBetween(String start, String end, String text) {
        String res = null;
        // start and end are used as regex syntax, not literal text, and the greedy group stretches
        // to the last end marker. Example: "a<b>x</b>y<b>z</b>" with "<b>" and "</b>" gives
        // "x</b>y<b>z".
        Pattern pattern = Pattern.compile(start + "(.*)" + end);

        Matcher m = pattern.matcher(text);
        // The loop keeps the last match; null is returned when nothing matches.
        while (m.find()) {
            res = (String) m.group(1);
        }
        return res;
    }

}

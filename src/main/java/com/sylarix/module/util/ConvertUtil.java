/*
 * Parses strings into numbers leniently. The text is trimmed and first parsed exactly; if that
 * fails, it is parsed as a double and truncated toward zero, and null or unparsable text gives the
 * default. The single-argument forms use 0 as the default.
 */
package com.sylarix.module.util;

import java.math.BigDecimal;

/**
 * 字符串转数字，转换失败时返回默认值（不抛异常）
 */
public class ConvertUtil {

	/**
	 * 转int，失败为0；"12.8"这样的小数取整数部分
	 */
	public static int toInt(String value) {
		return toIntOrDefault(0, value);
	}

	/**
	 * 转int，失败返回defaultValue
	 */
	public static int toIntOrDefault(int defaultValue, String value) {
		if (value == null) {
			return defaultValue;
		}
		String text = value.trim();
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				// The fallback accepts forms that Integer.parseInt rejects: "12.8" becomes 12,
				// "-3.9" becomes -3 and "1e3" becomes 1000. Values outside int range saturate to
				// Integer.MAX_VALUE or MIN_VALUE through the cast.
				return (int) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return defaultValue;
			}
		}
	}

	/**
	 * 转double，失败为0
	 */
	public static double toDouble(String value) {
		return toDoubleOrDefault(0, value);
	}

	/**
	 * 转double，失败返回defaultValue
	 */
	public static double toDoubleOrDefault(double defaultValue, String value) {
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 转double并四舍五入保留6位小数，去掉浮点误差
	 */
	public static double transferDoubleWithSixAfterDot(String value) {
		// The BigDecimal is built from the double's exact binary value and then rounded half-up to
		// six places; for example, "3.14159265" gives 3.141593.
		return new BigDecimal(toDouble(value)).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 转long，失败为0
	 */
	public static long toLong(String value) {
		return toLongOrDefault(0, value);
	}

	/**
	 * 转long，失败返回defaultValue
	 */
	public static long toLongOrDefault(long defaultValue, String value) {
		if (value == null) {
			return defaultValue;
		}
		String text = value.trim();
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				// This is the same fallback as in toIntOrDefault; values outside long range
				// saturate to Long.MAX_VALUE or MIN_VALUE.
				return (long) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return defaultValue;
			}
		}
	}
}

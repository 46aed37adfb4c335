/*
 * Static helpers for showing text: null-safe checks and TextView setters, span helpers for colour,
 * bold and size over half-open ranges, and formatters for distances, dates and sized image URLs.
 * Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of a range is
 * not styled. Methods that take a CharSequence reuse a SpannableStringBuilder passed to them, so
 * calls can be chained on one builder; any other input is copied into a new builder.
 */
package com.sylarix.module.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、安全设置文字、着色加粗等富文本、距离日期格式化
 */
public class StringUtils2 {

	/**
	 * Matches exactly eleven digits: a 1, then a digit from 3 to 9, then nine more. A number whose
	 * second digit is 2 fails; the caller trims surrounding spaces before matching.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 为null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 为null或只有空白字符
	 */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so a string made only of full-width spaces
		// does not count as blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 两个字符串是否相等（可为null）
	 */
	public static boolean isEqual(String a, String b) {
		return TextUtils.equals(a, b);
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isMobileNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * null转为""
	 */
	public static String getSafeText(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 设置文字，null显示为空
	 */
	public static void setText(TextView textView, String text) {
		textView.setText(getSafeText(text));
	}

	/**
	 * 设置文字，为空时隐藏控件
	 */
	public static void setTextOrHide(TextView textView, String text) {
		// Whitespace-only text is still shown; only null or "" hides the view.
		if (isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	/**
	 * 设置"标签+值"，值为空时按hideWhenEmpty隐藏控件或只显示标签
	 */
	public static void setLabeledText(TextView textView, String label, String value, boolean hideWhenEmpty) {
		// When value is empty and hideWhenEmpty is false, the label is shown on its own; a null
		// label becomes "".
		if (isEmpty(value) && hideWhenEmpty) {
			textView.setVisibility(View.GONE);
			return;
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(getSafeText(label) + getSafeText(value));
	}

	/**
	 * 文字[start,end)着色
	 */
	public static SpannableStringBuilder colorText(String text, int color, int start, int end) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// start and end must lie within the text with start <= end, or setSpan throws
		// IndexOutOfBoundsException.
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 文字[start,end)着色，颜色如"#ff5252"
	 */
	public static SpannableStringBuilder colorText(String text, String color, int start, int end) {
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise.
		return colorText(text, Color.parseColor(color), start, end);
	}

	/**
	 * 从start到结尾着色（标签后的部分）
	 */
	public static SpannableStringBuilder colorText(String text, int color, int start) {
		// text must be non-null; end is text.length(), so the colour runs to the last character.
		return colorText(text, color, start, text.length());
	}

	/**
	 * 从start到结尾着色，颜色如"#ff5252"
	 */
	public static SpannableStringBuilder colorText(String text, String color, int start) {
		return colorText(text, Color.parseColor(color), start, text.length());
	}

	/**
	 * 在已有的builder上给[start,end)着色
	 */
	public static void setSpanColor(SpannableStringBuilder builder, int color, int start, int end) {
		builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * 在已有的builder上给[start,end)着色，颜色如"#5a84b3"
	 */
	public static void setSpanColor(SpannableStringBuilder builder, String color, int start, int end) {
		setSpanColor(builder, Color.parseColor(color), start, end);
	}

	/**
	 * [start,end)加粗；传入SpannableStringBuilder时在其上修改并返回它
	 */
	public static SpannableStringBuilder setBoldSpan(CharSequence text, int start, int end) {
		// A String or any other CharSequence is copied into a new builder, so the caller's object
		// is left unchanged.
		SpannableStringBuilder builder = text instanceof SpannableStringBuilder
				? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
		builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * [start,end)字号设为px像素
	 */
	public static void setTextSize(SpannableStringBuilder builder, int px, int start, int end) {
		builder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * [start,end)字号放大1.3倍
	 */
	public static CharSequence applyRelativeSize(CharSequence text, int start, int end) {
		SpannableStringBuilder builder = text instanceof SpannableStringBuilder
				? (SpannableStringBuilder) text : new SpannableStringBuilder(text);
		builder.setSpan(new RelativeSizeSpan(1.3f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * 距离（米，数字或文字）格式化：不足1000米显示"xxxm"，否则"x.xkm"
	 */
	public static String formatDistance(Object meters) {
		// Any object goes through String.valueOf, so null becomes "null", which fails to parse and
		// gives 0, shown as "0m"; non-numeric text ends the same way.
		double distance = ConvertUtil.toDouble(String.valueOf(meters));
		if (distance < 1000) {
			// The cast truncates, so 999.9 gives "999m".
			return (int) distance + "m";
		}
		// DecimalFormat rounds half-even, so 1250 gives "1.2km", as does 1234. The decimal
		// separator follows the default locale.
		return new DecimalFormat("0.0").format(distance / 1000) + "km";
	}

	/**
	 * 前缀+格式化后的距离
	 */
	public static String formatDistance(String prefix, Object meters) {
		return getSafeText(prefix) + formatDistance(meters);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"只保留日期部分
	 */
	public static String formatDate(String dateTime) {
		// Keeps the first ten characters whatever they are. Strings of ten characters or fewer
		// come back unchanged, and null becomes "".
		if (dateTime != null && dateTime.length() > 10) {
			return dateTime.substring(0, 10);
		}
		return getSafeText(dateTime);
	}

	/**
	 * 图片地址加上尺寸后缀，取width x width的缩略图
	 */
	public static String getSizedImageUrl(String url, int width) {
		if (isEmpty(url)) {
			return url;
		}
		// The suffix goes after the whole URL, including any extension it already has; width 200
		// appends "_200x200.jpg". A null or empty URL is returned as it is.
		return url + "_" + width + "x" + width + ".jpg";
	}
}

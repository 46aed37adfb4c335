/*
 * Shows text either capped at a fixed width or broken into lines that fit the view. When the
 * repeatCount attribute is above zero, init installs an input filter whose limit is the example
 * string's width repeated that many times, and wrapping is turned off. Otherwise setText inserts
 * newline characters wherever a line would be wider than the view. Wrapping needs a measured
 * width, so a setText before measuring stores the text in mPendingText and sets needFormated, and
 * the next onDraw calls setText again instead of drawing. onMeasure, setText and onDraw share
 * these flags to carry that hand-off.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

/**
 * 类名：U1TextView
 * 类描述：自动换行或滤镜  类
 */
public class U1TextView extends TextView {

	private static final boolean DEBUG = false;
	private int repeatCount;
	private String exampleStr;
	private static final char NEW_LINE = '\n';
	private boolean isAutoLineFeed = true;

	private static final boolean MODE_FILTER = true;
	private static final String DEFAULT_EXAMPLE = "城";

	/**
	 * Without attributes, init never runs, so wrapping stays on and no width filter is installed.
	 */
	public U1TextView(Context context) {
		super(context);
	}

	public U1TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public U1TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.U1TextView);
		// Attributes are read by position in the U1TextView styleable: index 0 is the count, 1 is
		// the example string and 2 is the line feed flag.
		repeatCount = a.getInteger(0, 0);
		exampleStr = a.getString(1);
		if (exampleStr == null || exampleStr.equals("")) {
			exampleStr = DEFAULT_EXAMPLE;
		}

		isAutoLineFeed = a.getBoolean(2, true);
		a.recycle();

		if (repeatCount > 0) {
			isAutoLineFeed = false;
			StringBuilder filterStr = new StringBuilder();
			for (int i = 0; i < repeatCount; i++) {
				filterStr.append(exampleStr);
			}
			// For example, a repeatCount of 4 with the default example limits the text to the
			// width of four copies of it, measured with the view's paint.
			int maxWidth = (int) Math.ceil(Layout.getDesiredWidth(filterStr, getPaint()));
			InputFilter[] filters = { new EllipsizingInputFilter(maxWidth) };
			setFilters(filters);
		}
	}

	private boolean isMeasured;
	private boolean isFirstMeasured;
	private CharSequence mPendingText;
	private boolean needFormated;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both flags are set only after super.onMeasure, so getMeasuredWidth holds a value when
		// setText formats. isFirstMeasured is never cleared, so it records that at least one
		// measure has happened.
		isMeasured = true;
		isFirstMeasured = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// While needFormated is set, this pass draws nothing. It re-runs setText with the pending
		// text, which now finds a measured view, formats it and clears the flag.
		if (!needFormated) {
			super.onDraw(canvas);
		} else {
			if (mPendingText != null && !mPendingText.equals("")) {
				setText(mPendingText);
			}
		}
	}

	@Override
	public void setText(CharSequence text, final BufferType type) {
		// With wrapping off, the text passes through unchanged apart from any filter installed in
		// init.
		if (!isAutoLineFeed) {
			super.setText(text, type);
			return;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		// The view counts as measured once onMeasure has run. After a first measure it also counts
		// whenever its layout width is not wrap_content, since such a width does not depend on the
		// text.
		isMeasured = isMeasured || ( isFirstMeasured && (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT));
		if (!isMeasured) {
			mPendingText = text;
			needFormated = true;
			 // The raw text is still shown so the view has something to measure against.
			 super.setText(mPendingText, type);
			return;
		}
		
		CharSequence formatCharSequence = null;
		if (!(text instanceof Spanned)){
			StringBuilder sb = new StringBuilder();
			// Converts to String, with null treated as empty.
			// split drops trailing empty strings, so trailing newlines are lost.
			String[] lines = (text == null ? "" : text.toString()).split(String.valueOf(NEW_LINE));
			// Horizontal padding is subtracted here. The Spanned branch below compares against
			// getWidth instead.
			int availableWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();

			for(int i=0;i<lines.length;i++){
				String line = lines[i];
				// 测算整行文字的宽度
				int lineWidth = (int) Math.ceil(Layout.getDesiredWidth(line, getPaint()));

				if(availableWidth >= lineWidth){
					sb.append(line);
					// A newline is put back only between lines, replacing the ones split removed.
					if(i<lines.length-1){
						sb.append(NEW_LINE);
					}
					continue;
				}else{
					// 如果整行宽度超过控件可用宽度，则按字符测试，超过可用宽度则加入换行符拆分
					char[] chars = line.toCharArray();
					// 当前行数的宽度
					int currentLineWidth = 0;
					// With an available width of 100 and 30 px characters, "ABCD" measures 120. A,
					// B and C (90 px) are kept, D would reach 120 and so starts a new line, giving
					// "ABC\nD" with the running width reset to 30.
					for(char c : chars){
						String item = String.valueOf(c);
						int itemWidth = (int) Layout.getDesiredWidth(item, getPaint());
						// Single character widths are truncated here, while the whole-line width
						// above is rounded up.
						if((currentLineWidth += itemWidth) <= availableWidth){
							sb.append(c);
						}else{
							sb.append(NEW_LINE);
							sb.append(c);
							currentLineWidth = itemWidth;
						}
					}
				}
			}
			formatCharSequence = sb;
		} else{
			// 存放最终格式化后的字符串
			SpannableStringBuilder finalStringBuilder = new SpannableStringBuilder();
			// 已处理到的位置（相对于剩余文字），达到总长度时结束
			int finalStringLength = 0;
			// 等待提交格式化的文字
			CharSequence waitingSubmitString = text;
			
			// Styled text is rebuilt in a SpannableStringBuilder so spans carry over with the
			// pieces appended from it.
			while (finalStringLength < text.length()) {
				// 如果文字里面还有换行符，则按照换行符进行逐行处理
				// 如果没有换行符则一次性进行处理
				int newLineIndex = TextUtils.indexOf(waitingSubmitString, NEW_LINE);
				// 当前行要提交的文字
				CharSequence subStringBuilder;
				if (newLineIndex >= 0) {
					finalStringLength = newLineIndex + 1;
					subStringBuilder = waitingSubmitString.subSequence(0, newLineIndex);
					// 剩余要处理的文字
					waitingSubmitString = waitingSubmitString.subSequence(newLineIndex + 1, waitingSubmitString.length());
				} else {
					subStringBuilder = waitingSubmitString;
					// 处理结束
					finalStringLength = text.length();
				}
				// 如果所要提交的文字长度小于控件宽度，则不进行拆分
				if ((int) Math.ceil(Layout.getDesiredWidth(subStringBuilder, getPaint())) <= getWidth()) {
					finalStringBuilder.append(subStringBuilder);
					// Every segment that fits gets a trailing newline, the last one included.
					finalStringBuilder.append(NEW_LINE);
				} else {
					int strLength = subStringBuilder.length();
					int start = 0;
					// 否则，对当前行进行逐字分析：
					for (int endIndex = 1; endIndex < (strLength - 1);endIndex++) {
						
						// This measures the text from start to endIndex plus the character at
						// endIndex + 1. When that reaches the view width, the text before endIndex
						// is committed with a newline and the next piece starts at endIndex. At
						// the last index, strLength - 2, the remainder from start is appended.
						CharSequence  finalSubstring = subStringBuilder.subSequence(start, endIndex);
						SpannableStringBuilder tmpForCalc = new SpannableStringBuilder(finalSubstring);
						tmpForCalc.append(subStringBuilder.charAt(endIndex + 1));
						// 将文字提交给控件进行最终处理前的宽度测算
						int measuredWidth = (int) Math.ceil(Layout.getDesiredWidth(tmpForCalc, getPaint()));
						if (measuredWidth < getWidth()) {
							// 当前文字长度还小于控件宽度，则继续取它后面的字符和它进行宽度测算
							if (endIndex == strLength - 2) {
								finalStringBuilder.append(subStringBuilder.subSequence(start, strLength));
							}
						} else {
							// 如果已经超出控件宽度，则将之前的文字提交给控件进行最终处理
							finalStringBuilder.append(finalSubstring);
							finalStringBuilder.append(NEW_LINE);
							// 并在下一次循环中将当前字符及之后字符继续进行处理
							start = endIndex;
							if (endIndex == strLength - 2) {
								finalStringBuilder.append(subStringBuilder.subSequence(start, strLength));
							}
						}
					}
					// Segments shorter than three characters never enter the loop above, so they
					// are appended whole.
					if (strLength < 3) {
						finalStringBuilder.append(subStringBuilder);
					}
				}
			}
			formatCharSequence = finalStringBuilder;
		}
		needFormated = false;
		// A wrap_content view's width follows its text, so the next setText waits for a fresh
		// measure before wrapping.
		if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			isMeasured = false;
		}
		super.setText(formatCharSequence, type);
	}

	/**
	 * This filter truncates the text once its width reaches the specified
	 * width and adds an ellipsis according to the view's ellipsize setting.
	 */
	private class EllipsizingInputFilter implements InputFilter{
		/**
		 * The width limit in pixels, taken from the repeated example string.
		 */
		private int maxWidth;
		
		EllipsizingInputFilter(int maxWidth){
			this.maxWidth = maxWidth;
		}
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			CharSequence result = null;

			// The whole source is measured regardless of start, end or dest. Returning null keeps
			// the input as typed.
			int originalWidth = (int) Layout.getDesiredWidth(source, getPaint());
			if (originalWidth < maxWidth) {
				return result;
			}
			// Finds the shortest prefix whose rounded-up width reaches maxWidth. With maxWidth 40,
			// 10 px characters and "ABCDEF", prefixes up to "ABC" stay below 40 and "ABCD" reaches
			// it, so END ellipsize gives "ABCD...".
			for (int i = 0; i < source.length(); i++) {
				result = source.subSequence(0, i);
				int tmpStringWidth = (int) Math.ceil(Layout.getDesiredWidth(result, getPaint()));
				if (tmpStringWidth < maxWidth) {
					continue;
				} else {
					// When ellipsize is unset or MARQUEE, none of the branches match and the
					// prefix is returned without dots.
					TextUtils.TruncateAt at = getEllipsize();
					SpannableStringBuilder ssb;
					// Styled input is copied into a SpannableStringBuilder so its spans survive
					// the cut.
					if (source instanceof Spanned) {
						ssb = new SpannableStringBuilder(result);
						if (at == TextUtils.TruncateAt.START) {
							ssb.insert(0, "...");
						} else if (at == TextUtils.TruncateAt.MIDDLE) {
							ssb.insert(ssb.length() / 2, "...");
						} else if (at == TextUtils.TruncateAt.END) {
							ssb.append("...");
						}
						result = ssb;
					} else {
						StringBuilder sb = new StringBuilder(result);
						if (at == TextUtils.TruncateAt.START) {
							sb.insert(0, "...");
						} else if (at == TextUtils.TruncateAt.MIDDLE) {
							sb.insert(sb.length() / 2, "...");
						} else if (at == TextUtils.TruncateAt.END) {
							sb.append("...");
						}
						result = sb;
					}
					break;
				}
			}

			return result;
		}

	}
}

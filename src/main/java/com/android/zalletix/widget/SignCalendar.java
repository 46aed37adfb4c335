/*
 * Draws a month grid of 7 columns by 7 rows: row 0 holds the weekday names and rows 1–6 hold the
 * days. Each day is matched to a mark by its yyyy-MM-dd string and styled by comparing that string
 * with today. A horizontal fling moves the month through showCalendar(), which normalizes year and
 * month before the listener sees them.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.zalletix.a15585.R;

import com.android.zalletix.model.SignMarksModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 签到月历：一行星期，下面是当月日期。有标记的日期，今天及以前画成已签到（主色圆），
 * 以后的日期在日期下写将得的积分。左右滑动翻月
 */
public class SignCalendar extends View {

	private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

	/**
	 * 用户翻月后回调新的年、月（月从1起）
	 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	/**
	 * Displayed year and 1-based month, kept normalized by showCalendar().
	 */
	private int year;
	private int month;
	private List<SignMarksModel> marks = new ArrayList<SignMarksModel>();
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureDetector gestureDetector;

	public SignCalendar(Context context) {
		this(context, null);
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH) + 1;
		paint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is needed for the detector to go on and report flings.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Mostly vertical flings are left alone; a leftward fling (negative velocityX)
				// goes to the next month.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				showCalendar(year, month + (velocityX < 0 ? 1 : -1));
				if (onCalendarDateChangedListener != null) {
					onCalendarDateChangedListener.onCalendarDateChanged(year, month);
				}
				return true;
			}
		});
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}

	/**
	 * 标记的日期以signPointDate（yyyy-MM-dd）对应，替换原有标记
	 */
	public void addMarks(List<SignMarksModel> marks) {
		// Copies the list, so later changes by the caller do not affect drawing; a null list
		// throws.
		this.marks = new ArrayList<SignMarksModel>(marks);
		invalidate();
	}

	public int getCalendarYear() {
		return year;
	}

	/**
	 * 从1起
	 */
	public int getCalendarMonth() {
		return month;
	}

	/**
	 * 显示某年某月，月从1起，超出1～12时顺延到前后年
	 */
	public void showCalendar(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time so only the given fields count. Out-of-range months roll
		// over: month 13 of year Y becomes January of Y+1, and month 0 becomes December of Y-1.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH) + 1;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().scaledDensity;
		float cellWidth = getWidth() / 7f;
		// The height is split into 7 rows: one header row plus up to six week rows.
		float cellHeight = getHeight() / 7f;
		int mainColor = getResources().getColor(R.color.main_color);

		paint.setTextSize(13 * density);
		paint.setColor(getResources().getColor(R.color.light_text_color));
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), cellHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so Sunday lands in column 0 under 日.
		int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
		for (int day = 1; day <= days; day++) {
			int cell = firstColumn + day - 1;
			float centerX = cellWidth * (cell % 7 + 0.5f);
			// Example: a month starting on Wednesday has firstColumn 3. Day 10 is cell 12, which
			// is column 5, row 1, so centerY is 2.5 cell heights; the extra 1 skips the header
			// row.
			float centerY = cellHeight * (cell / 7 + 1.5f);
			// Zero-padded fields make a plain string comparison with today follow date order.
			String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
			SignMarksModel mark = findMark(date);
			paint.setTextSize(13 * density);
			// Marked days up to today are drawn as signed: a filled circle with white text on it.
			if (mark != null && date.compareTo(today) <= 0) {
				paint.setColor(mainColor);
				canvas.drawCircle(centerX, centerY, Math.min(cellWidth, cellHeight) * 0.4f, paint);
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(getResources().getColor(R.color.dark_text_color));
			}
			canvas.drawText(String.valueOf(day), centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
			// Marked days after today show the points to be earned below the number.
			if (mark != null && date.compareTo(today) > 0) {
				paint.setTextSize(9 * density);
				paint.setColor(mainColor);
				canvas.drawText("+" + mark.getSignPointNum(), centerX, centerY + cellHeight * 0.4f, paint);
			}
		}
	}

	private SignMarksModel findMark(String date) {
		for (SignMarksModel mark : marks) {
			// The first mark with this date wins; days with no match get no styling.
			if (date.equals(mark.getSignPointDate())) {
				return mark;
			}
		}
		return null;
	}
}

/*
 * Builds one TextView tab per page of a bound ViewPager inside a horizontally scrolling row. It
 * draws a thin underline across the row and a thicker indicator under the current tab. A private
 * PageListener updates the scroll position, the indicator and the selected tab's text color as the
 * pager moves, then forwards each event to an optional delegate. Style values start from dp/sp
 * defaults, are overridden by XML attributes, and some can be changed later through setters.
 */
package com.sylarix.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.module.AppResourceIds;

/**
 * ViewPager 的标签栏：每页一个标签（取适配器的 getPageTitle），当前页标签下画指示条，
 * 点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The tab row is the scroll view's only child, and every tab is a TextView, which
	 * updateTabStyles relies on when it casts.
	 */
	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	/**
	 * currentPosition and currentPositionOffset follow the swipe and drive the indicator;
	 * selectedPosition follows the selected page and drives text color. The two differ while a
	 * swipe is in progress.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	private boolean shouldExpand;
	private int currentTextColor = 0xFF666666;
	private int textColor = 0xFF666666;
	private int textSize;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets weighted tabs stretch to the full width when they are narrower than
		// the strip; setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// These are defaults in pixels, used only when the matching attribute is absent below.
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		tabPadding = dp(20);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

		TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.Styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		indicatorHeight = a.getDimensionPixelSize(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		tabPadding = a.getDimensionPixelSize(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		// Tabs expand to equal widths unless the attribute turns this off.
		shouldExpand = a.getBoolean(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		currentTextColor = a.getColor(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsCurrentTextColor, currentTextColor);
		textColor = a.getColor(AppResourceIds.Styleable.PagerSlidingTabStrip_pstsTextColor, textColor);
		a.recycle();
	}

	/**
	 * 绑定 ViewPager（其适配器须已设置），按页数生成标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager's adapter must already be set, because notifyDataSetChanged reads it.
		pager.addOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/**
	 * 页面切换的回调转给这个监听（标签栏自己占用了 ViewPager 的监听）
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// The delegate is called after the strip has updated its own state for each event.
		this.delegatePageListener = listener;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/**
	 * 当前页标签的文字颜色
	 */
	public void setCurrentTabTextColor(int color) {
		this.currentTextColor = color;
		updateTabStyles();
	}

	/**
	 * 标签文字大小，单位像素
	 */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			// The loop index is copied into a final local so each click listener keeps its own
			// page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Expanded tabs get width 0 with weight 1, so they share the row equally; otherwise
			// each tab wraps its text.
			LinearLayout.LayoutParams lp = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, lp);
		}
		// Both positions are synced to the pager's current page, so the indicator and the
		// highlight start in the right place.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The size is applied in raw pixels, matching the px value stored by setTextSize.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? currentTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// 让当前标签大致居中
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		int height = getHeight();
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, not only the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Interpolates toward the next tab as the swipe progresses. Example: offset 0.25, current
		// tab 0..100, next tab 100..250 give an indicator from 25 to 137.5.
		if (currentPositionOffset > 0f && next != null) {
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private int dp(int value) {
		// The cast truncates. Example: at density 1.5, dp(3) is 4.5, which becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page at the left edge of the swipe and positionOffset is how far it
			// has moved toward the next page, from 0 up to 1.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			// The scroll follows the swipe by the same fraction of the current tab's width.
			scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling stops, the strip settles centered on the pager's current tab.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}

/*
 * Wraps a subclass-made view in a FrameLayout between two TextView indicators whose height changes
 * to show pull progress, so the wrapped view itself never scrolls. Touch handling takes over a
 * vertical drag beyond the touch slop only when the mode allows that direction and the subclass
 * reports the view is at that end; the indicator then grows with half the finger distance, and a
 * release at or past the threshold starts a refresh. startRefresh holds the indicator at the
 * threshold height and calls either the single listener or the matching method of
 * OnRefreshListener2. Touches are left alone until onRefreshComplete clears the refreshing flag
 * and collapses both indicators.
 */
package com.sylarix.module.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器：竖直的LinearLayout，依次是提示头、可刷新的视图、提示尾。
 * 在顶部下拉（或底部上拉）超过阈值后松手即开始刷新，刷新完成后调用onRefreshComplete()
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

	/** 允许的刷新方向 */
	public enum Mode {
		/**
		 * DISABLED stops interception entirely; BOTH allows either direction.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean canPullStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canPullEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 任一方向的刷新 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 分别处理下拉刷新和上拉加载 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 列表滚动到最后一项 */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 提示头的文字设置 */
	public class LoadingLayoutProxy {
		/** 设置“最后更新”的文字，显示在提示头第二行 */
		public void setLastUpdatedLabel(String label) {
			// Writes the outer view's field, so it reaches only header text set afterwards; text
			// already showing is not updated.
			lastUpdatedLabel = label;
		}
	}

	/**
	 * Finger distance is halved, so reaching the 60dp threshold takes a 120dp drag.
	 */
	private static final float PULL_RATIO = 2f;

	private final V refreshableView;
	private final FrameLayout refreshableViewWrapper;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private final int threshold;
	/**
	 * False while the constructor adds its own three children so they go to this LinearLayout;
	 * true afterwards, so later children, including ones inflated from XML, go into the
	 * refreshable view.
	 */
	private boolean initialized;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener<V> onRefreshListener;
	private OnRefreshListener2<V> onRefreshListener2;
	private boolean refreshing;
	private boolean dragging;
	/**
	 * Direction of the current drag; also picks which indicator grows.
	 */
	private boolean pullFromStart;
	private float downY;
	private String lastUpdatedLabel;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Pixel height a pull must reach to refresh, and the height an indicator holds while
		// refreshing.
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = newIndicator(context);
		footerView = newIndicator(context);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Indicators start at height 0, hidden; the wrapper takes all remaining space by weight.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		initialized = true;
	}

	/** 创建被刷新的视图（XML属性一并传入） */
	protected abstract V createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新视图已在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	/** 提示头露出或收起时调用，scrollY：下拉为负，上拉为正 */
	protected void onHeaderScroll(boolean visible, boolean finished, int scrollY) {
	}

	private static TextView newIndicator(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(13);
		return tv;
	}

	/** XML中写在本视图里的子视图放进可刷新视图（如ScrollView的内容） */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A refreshable view that is not a ViewGroup cannot take children, so they stay in this
		// layout.
		if (initialized && refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final V getRefreshableView() {
		return refreshableView;
	}

	/** 可刷新视图外层的FrameLayout，用来放空视图 */
	FrameLayout getRefreshableViewWrapper() {
		return refreshableViewWrapper;
	}

	/**
	 * Each call makes a new proxy, but all proxies write the same label field.
	 */
	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	Mode getMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<V> listener) {
		// Only one listener kind is active; setting either clears the other.
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<V> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** 刷新结束，收起提示头/尾 */
	public void onRefreshComplete() {
		refreshing = false;
		// Collapses both ends because the caller does not say which direction finished.
		showIndicator(true, 0, null);
		showIndicator(false, 0, null);
	}

	/** 进入刷新状态并通知监听器 */
	void startRefresh(boolean fromStart) {
		// Guards re-entry: a second pull or a scroll to the end during a refresh does nothing, and
		// with no listener the indicator is not held open.
		if (refreshing || !hasRefreshListener()) {
			return;
		}
		refreshing = true;
		showIndicator(fromStart, threshold, fromStart ? "正在刷新..." : "正在加载...");
		if (onRefreshListener != null) {
			// A single OnRefreshListener takes precedence and hears both directions.
			onRefreshListener.onRefresh(this);
		} else if (fromStart) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}

	boolean hasRefreshListener() {
		return onRefreshListener != null || onRefreshListener2 != null;
	}

	private void showIndicator(boolean start, int height, String text) {
		TextView indicator = start ? headerView : footerView;
		if (text != null) {
			// The last-updated label appears only on the header, as a second line.
			indicator.setText(start && lastUpdatedLabel != null ? text + "\n" + lastUpdatedLabel : text);
		}
		ViewGroup.LayoutParams lp = indicator.getLayoutParams();
		// Equal heights skip a layout pass and a repeated onHeaderScroll on move events at the
		// same distance; the text is still updated.
		if (lp.height == height) {
			return;
		}
		lp.height = height;
		indicator.setLayoutParams(lp);
		// finished is true when not dragging, so collapses and refresh holds report finished while
		// finger-driven changes do not; scrollY is negative for the header.
		onHeaderScroll(height > 0, !dragging, start ? -height : height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No drag can start during a refresh, so touches go straight to the child.
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				// Each gesture starts fresh; downY is the reference for both the slop check and
				// the pull distance.
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// Positive dy is a downward finger move. Once dragging is true, returning it
				// steals the gesture and later events come to onTouchEvent.
				if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
					dragging = true;
					pullFromStart = true;
				} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
					dragging = true;
					pullFromStart = false;
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		// Example: with density 2 the threshold is 120px, so the finger must travel 240px; a 200px
		// drag shows a 100px indicator.
		int distance = (int) (Math.abs(ev.getY() - downY) / PULL_RATIO);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Text switches to the release prompt once the distance reaches the threshold.
				String text = distance >= threshold ? "松开立即刷新" : pullFromStart ? "下拉刷新" : "上拉加载更多";
				showIndicator(pullFromStart, distance, text);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// A cancel never refreshes; the listener check matches startRefresh, which would
				// otherwise return early and leave the indicator open.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold && hasRefreshListener()) {
					startRefresh(pullFromStart);
				} else {
					showIndicator(pullFromStart, 0, null);
				}
				break;
			default:
				break;
		}
		// Consumes every event of a drag this view owns.
		return true;
	}
}

/*
 * Extends ListView so each row can be dragged left to uncover a row of buttons. setAdapter wraps
 * the caller's adapter in MenuAdapter, which places every row view inside a MenuRow; the MenuRow
 * holds the content at full width and lays the menu out just past its right edge. Dragging scrolls
 * the MenuRow horizontally. onInterceptTouchEvent records the down point and closes any other open
 * row, then either it or onTouchEvent detects a horizontal drag and takes the gesture away from
 * normal list scrolling. touchedRow, openRow and swiping carry state from one touch event to the
 * next.
 */
package com.sylarix.module.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 行可向左滑出菜单的ListView。菜单由SwipeMenuCreator为每行创建，点击菜单项回调OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

	/** 菜单项点击；返回false时随后收起菜单 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * The minimum horizontal travel in px, taken from the system touch slop, before a drag counts
	 * as a swipe.
	 */
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * The row under the last ACTION_DOWN. It is null when the finger landed on a header, a footer
	 * or empty space, and all drag handling works on this row.
	 */
	private MenuRow touchedRow;
	/**
	 * The row left fully open after the last release, or null. It is closed when a later touch
	 * starts on a different row, when a menu tap closes it, or when getView reuses its MenuRow.
	 */
	private MenuRow openRow;
	/**
	 * True from the moment a horizontal drag is recognised until UP or CANCEL. While it is true,
	 * every event moves the row instead of the list.
	 */
	private boolean swiping;
	private float downX;
	private float downY;
	/**
	 * The horizontal scroll of touchedRow at ACTION_DOWN, so dragging a row that is already open
	 * continues from its open offset.
	 */
	private int startScroll;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The list never holds the caller's adapter directly, only the MenuAdapter wrapper; null
		// clears the adapter without wrapping.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * Maps a touch point to the row view under it. Position minus the first visible position gives
	 * the child index; any child that is not a MenuRow, such as a header view, yields null.
	 */
	private MenuRow rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		return child instanceof MenuRow ? (MenuRow) child : null;
	}

	/**
	 * A drag becomes a swipe only when a row with a menu wider than 0 was touched and the
	 * horizontal travel exceeds both touchSlop and the vertical travel. With a slop of 8, dx 12
	 * and dy 5 qualifies, while dx 12 and dy 15 does not. Direction is not checked: a rightward
	 * drag also starts a swipe, and the clamp in onTouchEvent then holds a closed row at 0.
	 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touchedRow != null && touchedRow.menuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchedRow = rowAt(downX, downY);
				// A touch anywhere except the open row snaps that row shut at once, without
				// animation, so at most one menu stays open.
				if (openRow != null && openRow != touchedRow) {
					openRow.scrollTo(0, 0);
					openRow = null;
				}
				startScroll = touchedRow == null ? 0 : touchedRow.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startsSwipe(ev)) {
					// Returning true takes over the gesture: the touched child receives
					// ACTION_CANCEL and the following events arrive at onTouchEvent with swiping
					// already set.
					swiping = true;
					return true;
				}
				break;
			default:
				break;
		}
		// Otherwise ListView decides as usual, so vertical list scrolling still works.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Handles a swipe that is first seen in onTouchEvent instead of during interception.
		// ListView is sent a synthetic CANCEL so it drops its own scroll or press tracking before
		// the row takes over.
		if (!swiping && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			swiping = true;
			// This copy is recycled straight after use; ev itself is unchanged and is still
			// processed below.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		// touchedRow is non-null here, because swiping is only set after startsSwipe has checked
		// it.
		int menuWidth = touchedRow.menuWidth();
		if (action == MotionEvent.ACTION_MOVE) {
			// Moving the finger left increases the scroll. From a closed row (0), a 60 px leftward
			// drag gives x = 60, and the clamp keeps the result within [0, menuWidth], so a 200 px
			// menu never shows more than 200 px.
			int x = startScroll + (int) (downX - ev.getX());
			touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			// Snap rule: a row scrolled past half the menu width opens fully, otherwise it closes.
			// With menuWidth 200, scrollX 101 opens and 100 closes.
			boolean open = touchedRow.getScrollX() > menuWidth / 2;
			touchedRow.scrollTo(open ? menuWidth : 0, 0);
			openRow = open ? touchedRow : null;
		}
		// During a swipe every event is consumed here, so the list neither scrolls nor fires item
		// clicks.
		return true;
	}

	/** 一行：左边是原有的行视图，右边紧接着是菜单 */
	private class MenuRow extends ViewGroup {
		final SwipeMenu menu;
		final LinearLayout menuView;
		/**
		 * The current row view from the caller's adapter. setContent swaps it when the row is
		 * reused, and it must be set before the first measure because onMeasure and onLayout use
		 * it.
		 */
		View content;
		/**
		 * The adapter position last bound in getView; it is reported to the menu click listener.
		 */
		int position;

		/**
		 * The buttons are built once and kept for every position this MenuRow is reused for.
		 */
		MenuRow(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			menuView = new LinearLayout(context);
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundDrawable(item.getBackground());
				tv.setText(item.getTitle());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				final int index = i;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no listener set, a tap simply closes the row. openRow is cleared
						// only when it points to this row, so another row's open state is kept.
						if (onMenuItemClickListener == null
								|| !onMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index)) {
							scrollTo(0, 0);
							if (openRow == MenuRow.this) {
								openRow = null;
							}
						}
					}
				});
				// Each button takes the item's fixed pixel width and the row's full height, so the
				// menu width is the sum of the item widths.
				menuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			// Getting the same view back from the adapter is the normal reuse case and needs no
			// change. Otherwise the old content is removed and the new one is added at index 0,
			// ahead of menuView.
			if (content != view) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		/**
		 * This is only valid after measuring. An unmeasured row returns 0, and startsSwipe treats
		 * it as not swipeable.
		 */
		int menuWidth() {
			return menuView.getMeasuredWidth();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The content is measured at exactly the row width and its own layout height. The menu
			// then takes whatever width its buttons need at exactly the content's height, so the
			// row is always as tall as its content.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// Content without LayoutParams is measured as wrap_content.
			int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			// The menu spans x from width to width + menuWidth, outside the row's bounds, so it
			// shows only when the row is scrolled left. For example, a 1080 px row with a 200 px
			// menu places it at 1080–1280, and scrollX 200 reveals all of it.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/** 把原适配器的每一行包进MenuRow */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		/**
		 * Every query except getView passes straight to the wrapped adapter, so counts, ids, view
		 * types and enabled state stay unchanged.
		 */
		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inner adapter gets a reused row's content, not the wrapper, as convertView, so
			// the caller's getView reuses its own views. Because view types are passed through, a
			// reused MenuRow always holds content of a matching type.
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = inner.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(parent.getContext(), menu);
			}
			row.setContent(content);
			row.position = position;
			// A reused row may have been left open for its earlier position. Resetting its scroll
			// and clearing openRow stops the new position from appearing with its menu showing.
			row.scrollTo(0, 0);
			if (openRow == row) {
				openRow = null;
			}
			return row;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered on the inner adapter as well, so notifyDataSetChanged on
			// the caller's adapter reaches the list directly.
			super.registerDataSetObserver(observer);
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// This mirrors registration, so the inner adapter also drops the list's observer when
			// the list lets go of this wrapper.
			super.unregisterDataSetObserver(observer);
			inner.unregisterDataSetObserver(observer);
		}
	}
}

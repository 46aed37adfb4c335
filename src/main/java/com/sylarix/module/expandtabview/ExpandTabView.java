/*
 * Lays out tabs as equal-width ToggleButtons in one row and opens each tab's
 * DefaultExpandPopWindow as a drop-down below this view. newTab only inflates a button and sets
 * its title, while addTab registers the window in a shared list and wires the click handling.
 * Every click handler reads that one list, so opening a tab first dismisses any other registered
 * window that is showing, leaving at most one drop-down open after a click. windowTouchIntercepte
 * changes only windows already added, so it must come after the addTab calls.
 */
package com.sylarix.module.expandtabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排下拉筛选标签：每个标签是一个ToggleButton，选中时在本视图下方弹出它的DefaultExpandPopWindow
 */
public class ExpandTabView extends LinearLayout {

	/** 标签弹窗打开时刷新弹窗数据 */
	public interface IRefreshCallBack {
		void refreshData();
	}

	/**
	 * Every window passed to addTab, in add order; each click handler scans it to close the other
	 * open drop-downs.
	 */
	private final List<DefaultExpandPopWindow> windows = new ArrayList<>();

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 创建一个标签（还未加入本视图）
	 *
	 * @param layoutRes 根视图为ToggleButton的布局
	 * @param title     标签文字
	 */
	public ToggleButton newTab(int layoutRes, String title) {
		// attachToRoot is false, so the button gets this view's layout params type but is not
		// added here; addTab adds it.
		ToggleButton tab = (ToggleButton) LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		DefaultExpandPopWindow.setTabText(tab, title);
		return tab;
	}

	/**
	 * 加入一个标签，点击时打开/收起它的弹窗
	 *
	 * @param refreshOnOpen 打开弹窗时调用callBack.refreshData()
	 * @param callBack      可为null
	 */
	public void addTab(final ToggleButton tab, final DefaultExpandPopWindow window, final boolean refreshOnOpen,
					   final IRefreshCallBack callBack) {
		windows.add(window);
		// Width 0 with weight 1 splits the row evenly among all added tabs.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button has already toggled when onClick runs, so unchecked means the user is
				// closing this tab.
				if (!tab.isChecked()) {
					window.dismiss();
					return;
				}
				for (DefaultExpandPopWindow other : windows) {
					if (other != window && other.isShowing()) {
						other.dismiss();
					}
				}
				if (refreshOnOpen && callBack != null) {
					callBack.refreshData();
				}
				// Anchored to the whole tab row, not the tab, so every drop-down opens at the same
				// place below the row.
				window.showAsDropDown(ExpandTabView.this);
			}
		});
	}

	/** 弹窗打开时，点在弹窗以外只收起弹窗，不再传给下面的视图 */
	public void windowTouchIntercepte() {
		// Applies only to windows in the list at call time; windows added later keep their own
		// settings.
		for (DefaultExpandPopWindow window : windows) {
			window.setFocusable(true);
			window.setOutsideTouchable(true);
		}
	}
}

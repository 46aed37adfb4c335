/*
 * Full-screen popup for a filter tab, with a first-level list and an optional second-level list.
 * Clicking a first-level item selects it and loads its second-level items from getSecondMenuItems.
 * If there are none, that item becomes the choice at once; otherwise the choice waits for a
 * second-level click. A choice writes its text onto the ToggleButton tab, dismisses the popup and
 * calls refresh, and any dismissal unchecks the tab.
 */
package com.sylarix.module.expandtabview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylarix.module.AppResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选弹窗：左边一级菜单，右边（可选）二级菜单。选中后更新标签文字、收起弹窗并调用refresh()
 */
public abstract class DefaultExpandPopWindow extends PopupWindow {

	/**
	 * Text colours for the selected row and for the other rows.
	 */
	private static final int COLOR_SELECTED = 0xffff6600;
	private static final int COLOR_NORMAL = 0xff333333;

	private final ToggleButton tab;
	private final View content;
	private final ListView secondListView;
	private final MenuAdapter firstMenuAdapter;
	private final MenuAdapter secondMenuAdapter;
	private boolean secondMenuEnable;

	public DefaultExpandPopWindow(Activity activity, ToggleButton tab) {
		// MATCH_PARENT in both directions, so the popup fills the window and the area outside the
		// lists can catch taps.
		super(LayoutInflater.from(activity).inflate(AppResourceIds.LayoutRes.popwindow_expand_default, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.tab = tab;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		content = getContentView();
		// Taps on the content root outside the lists close the popup without making a choice.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		firstMenuAdapter = new MenuAdapter(true);
		secondMenuAdapter = new MenuAdapter(false);
		ListView firstListView = (ListView) content.findViewById(AppResourceIds.IdRes.popwindow_expand_default_first_lv);
		secondListView = (ListView) content.findViewById(AppResourceIds.IdRes.popwindow_expand_default_second_lv);
		firstListView.setAdapter(firstMenuAdapter);
		secondListView.setAdapter(secondMenuAdapter);
		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFirstMenuItemClick(position);
			}
		});
		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A second-level click chooses directly; the chosen text comes from
				// onGetSecondMenuItemText.
				secondMenuAdapter.setSelectedId(position);
				choose(onGetSecondMenuItemText(position));
			}
		});
		// The second list starts hidden; subclasses enable it when they have two levels.
		setSecondMenuEnable(false);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecks the tab however the popup was closed.
				DefaultExpandPopWindow.this.tab.setChecked(false);
			}
		});
	}

	static void setTabText(ToggleButton tab, String text) {
		// ToggleButton switches to textOn or textOff whenever it is checked or unchecked, so all
		// three are set to keep the same label.
		tab.setTextOn(text);
		tab.setTextOff(text);
		tab.setText(text);
	}

	/** 一级菜单第position项的文字 */
	public abstract String onGetFirstMenuItemText(int position);

	/** 二级菜单第position项的文字 */
	public String onGetSecondMenuItemText(int position) {
		// The default text is the item's string form.
		return String.valueOf(secondMenuAdapter.getItem(position));
	}

	/** 一级菜单项对应的二级菜单项，无二级菜单时返回null */
	public List getSecondMenuItems(Object firstMenuItem) {
		return null;
	}

	/** 选中了菜单项，按新的选择重新加载 */
	public abstract void refresh();

	/**
	 * 设置一级菜单
	 *
	 * @param selectedName 文字与之相同的项设为选中
	 */
	public void setFirstMenuItems(List items, String selectedName) {
		firstMenuAdapter.setItems(items);
		// A name with no match leaves selectedId as it was, 0 for a new adapter. Example: items
		// [All, Food] with selectedName "Food" selects 1; with an empty name the loop does not run
		// and item 0 stays selected.
		for (int i = 0; !TextUtils.isEmpty(selectedName) && i < items.size(); i++) {
			if (selectedName.equals(onGetFirstMenuItemText(i))) {
				firstMenuAdapter.setSelectedId(i);
				break;
			}
		}
		// Fills the tab only while it is empty, so an earlier label is kept.
		if (TextUtils.isEmpty(tab.getText()) && firstMenuAdapter.getSelectedItem() != null) {
			setTabText(tab, onGetFirstMenuItemText(firstMenuAdapter.getSelectedId()));
		}
	}

	public void setSecondMenuEnable(boolean enable) {
		secondMenuEnable = enable;
		// GONE removes the second list from the layout entirely.
		secondListView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 弹窗中菜单以外区域的背景色 */
	public void setContentBackgroundColor(int color) {
		content.setBackgroundColor(color);
	}

	public MenuAdapter getFirstMenuAdapter() {
		return firstMenuAdapter;
	}

	public MenuAdapter getSecondMenuAdapter() {
		return secondMenuAdapter;
	}

	private void onFirstMenuItemClick(int position) {
		firstMenuAdapter.setSelectedId(position);
		// Marks the selection as coming from a tap.
		firstMenuAdapter.setIsItemOnClick(true);
		// With the second menu disabled, getSecondMenuItems is never called.
		List secondItems = secondMenuEnable ? getSecondMenuItems(firstMenuAdapter.getItem(position)) : null;
		secondMenuAdapter.setItems(secondItems == null ? new ArrayList() : secondItems);
		// -1 clears the second-level highlight, since no second-level item has been chosen for the
		// new first-level item yet.
		secondMenuAdapter.setSelectedId(-1);
		// With an empty second level, the first-level item is the final choice; otherwise the
		// popup stays open for a second-level click.
		if (secondMenuAdapter.getCount() == 0) {
			choose(onGetFirstMenuItemText(position));
		}
	}

	private void choose(String text) {
		setTabText(tab, text);
		// dismiss runs before refresh, so the dismiss listener unchecks the tab before reloading
		// starts.
		dismiss();
		refresh();
	}

	/** 菜单的适配器，记录选中项 */
	public class MenuAdapter extends BaseAdapter {
		private final boolean first;
		private List items = new ArrayList();
		/**
		 * Starts at 0, so the first row counts as selected until another is chosen.
		 */
		private int selectedId;
		private boolean isItemOnClick;

		MenuAdapter(boolean first) {
			this.first = first;
		}

		void setItems(List items) {
			this.items = items;
			notifyDataSetChanged();
		}

		/** 选中项的位置，-1为未选 */
		public int getSelectedId() {
			return selectedId;
		}

		public void setSelectedId(int selectedId) {
			this.selectedId = selectedId;
			notifyDataSetChanged();
		}

		/** 选中项，未选时为null */
		public Object getSelectedItem() {
			// The bounds check makes -1, or an index left over from before setItems, return null.
			return selectedId >= 0 && selectedId < items.size() ? items.get(selectedId) : null;
		}

		/** 选中项是否由用户点击选出 */
		public boolean getIsItemOnClick() {
			return isItemOnClick;
		}

		public void setIsItemOnClick(boolean isItemOnClick) {
			this.isItemOnClick = isItemOnClick;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// first picks the row layout and text view for the left or the right list.
				convertView = LayoutInflater.from(parent.getContext()).inflate(first
						? AppResourceIds.LayoutRes.item_expand_categary_first
						: AppResourceIds.LayoutRes.item_expand_categary_second, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(first
					? AppResourceIds.IdRes.item_expand_categary_frist_tv
					: AppResourceIds.IdRes.item_expand_categary_second_tv);
			tv.setText(first ? onGetFirstMenuItemText(position) : onGetSecondMenuItemText(position));
			// Sets the colour on every bind, so a recycled row never keeps the highlight of the
			// row it last showed.
			tv.setTextColor(position == selectedId ? COLOR_SELECTED : COLOR_NORMAL);
			return convertView;
		}
	}
}

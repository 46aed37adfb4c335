/*
 * Looks up child views of a list item by id and caches each one in a SparseArray stored as the
 * root's tag. Repeated lookups on a recycled convertView then skip findViewById.
 */
package com.sylarix.module.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项中的子控件查找，找到的控件缓存在convertView的tag里
 */
public class ViewHolderUtil {

	/**
	 * 查找root下id对应的控件
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View root, int id) {
		Object tag = root.getTag();
		if (tag != null && !(tag instanceof SparseArray)) {
			// tag已被别的用途占用时不缓存
			return (T) root.findViewById(id);
		}
		SparseArray<View> holder = (SparseArray<View>) tag;
		if (holder == null) {
			holder = new SparseArray<View>();
			root.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = root.findViewById(id);
			// When the id is not found, null is stored, so the next call for that id searches
			// again.
			holder.put(id, child);
		}
		return (T) child;
	}
}

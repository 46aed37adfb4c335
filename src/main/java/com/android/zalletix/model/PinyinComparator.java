/*
 * Orders GoodsAllBrandModel items by their sort letters for a sorted brand list.
 */
package com.android.zalletix.model;

import java.util.Comparator;

/**
 * 对数据进行排序
 * 
 */
public class PinyinComparator implements Comparator<GoodsAllBrandModel> {

	@Override
	public int compare(GoodsAllBrandModel lhs, GoodsAllBrandModel rhs) {
		if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
			return 0;
		}
		// @ sorts before every other letter and # after every other letter; for example @ vs A
		// gives -1, # vs Z gives 1, and B vs A falls through to String.compareTo.
		return lhs.getSortLetters().equals("@")
				|| rhs.getSortLetters().equals("#") ? -1
				: lhs.getSortLetters().equals("#")
						|| rhs.getSortLetters().equals("@") ? 1 : lhs
						.getSortLetters().compareTo(rhs.getSortLetters());
	}
}

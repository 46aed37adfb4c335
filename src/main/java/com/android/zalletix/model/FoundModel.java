/*
 * Groups the data for a discovery view: a store array with its total, the user's added stores with
 * their total, and a favourite-store array. Both totals are stored as text and handed to
 * ConvertUtil on each read to return an int. The three arrays are stored and returned by
 * reference.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 发现
 */
public class FoundModel {

	private SubbranchInfoModel[] storeList;
	/**
	 * getStoreTotal parses this text and never looks at storeList, so the total and the array
	 * length can disagree; the same holds for myStoreTotal and myAddStoreList.
	 */
	private String storeTotal;
	private CollectStoreModel[] myAddStoreList;
	private String myStoreTotal;
	private RecommendStoreModel[] myFavorStoreList;

	public SubbranchInfoModel[] getStoreList() {
		return storeList;
	}

	public void setStoreList(SubbranchInfoModel[] storeList) {
		this.storeList = storeList;
	}

	public int getStoreTotal() {
		return ConvertUtil.toInt(storeTotal);
	}

	public void setStoreTotal(String storeTotal) {
		this.storeTotal = storeTotal;
	}

	public CollectStoreModel[] getMyAddStoreList() {
		return myAddStoreList;
	}

	public void setMyAddStoreList(CollectStoreModel[] myAddStoreList) {
		this.myAddStoreList = myAddStoreList;
	}

	public int getMyStoreTotal() {
		return ConvertUtil.toInt(myStoreTotal);
	}

	public void setMyStoreTotal(String myStoreTotal) {
		this.myStoreTotal = myStoreTotal;
	}

	public RecommendStoreModel[] getMyFavorStoreList() {
		return myFavorStoreList;
	}

	public void setMyFavorStoreList(RecommendStoreModel[] myFavorStoreList) {
		this.myFavorStoreList = myFavorStoreList;
	}
}

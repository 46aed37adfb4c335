/*
 * Pairs a local item id with its picture URL, both kept as the strings set, for the goods array of
 * RecommendStoreModel.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class RecommondStoreGoodsModel implements Serializable {
	private String localItemId;
	private String picUrl;

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	
	
}

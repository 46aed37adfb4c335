/*
 * Serializable store record whose fields are all strings, distance and coordinates included, so
 * callers convert numbers themselves. It has getters only and no setters.
 */
package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 商品或券可用的门店
 */
public class StoreModel implements Serializable {

	private String storeName;
	private String address;
	private String lat;
	private String lng;
	/**
	 * 距离（米），数字文本
	 */
	private String distance;

	public String getStoreName() {
		return storeName;
	}

	public String getAddress() {
		return address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDistance() {
		return distance;
	}
}

package com.android.zalletix.model;

/**
 * 区县
 */
public class RegionModel {

	private String regionName;
	private String regionCode;

	public String getRegionName() {
		return regionName;
	}

	public String getRegionCode() {
		return regionCode;
	}
}

package com.android.zalletix.model;

import java.util.List;

/**
 * 城市及其下属区县
 */
public class CityModel {

	private String cityName;
	private String cityCode;
	private List<RegionModel> regionList;

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public List<RegionModel> getRegionList() {
		return regionList;
	}
}

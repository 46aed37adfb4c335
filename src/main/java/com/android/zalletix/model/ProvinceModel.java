package com.android.zalletix.model;

import java.util.List;

/**
 * 省份及其下属城市（地区列表 areaList 的一项）
 */
public class ProvinceModel {

	private String provinceName;
	private String provinceCode;
	private List<CityModel> cityList;

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}

/*
 * Collects the input for a route search: shop and current coordinates as doubles, a city code, the
 * shop name and an int route type. Values pass through unchanged, so unset coordinates read as 0.0
 * and unset strings as null.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class RouteSearchInfo implements Serializable {
	
	/**
	 * Latitude and longitude are separate doubles with no range check, so any value set is
	 * returned as is.
	 */
	private double shopLatitude;//门店纬度
	private double shopLongitude;//门店经度
	private double currentLatitude;//当前纬度
	private double currentLongitude;//当前经度
	private String cityCode;//城市代码
	private String shopName;//门店名称
	/**
	 * Stored as a plain int with no check against a set of allowed values; it starts at 0.
	 */
	private int routeType;//路径规划方式
	
	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}
	
	public int getRouteType() {
		return routeType;
	}
	
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public String getShopName() {
		return shopName;
	}
	
	public void setShopLatitude(double shopLatitude) {
		this.shopLatitude = shopLatitude;
	}
	
	public double getShopLatitude() {
		return shopLatitude;
	}
	
	public void setShopLongitude(double shopLongitude) {
		this.shopLongitude = shopLongitude;
	}
	
	public double getShopLongitude() {
		return shopLongitude;
	}
	
	public void setCurrentLatitude(double currentLatitude) {
		this.currentLatitude = currentLatitude;
	}
	
	public double getCurrentLatitude() {
		return currentLatitude;
	}
	
	public void setCurrentLongitude(double currentLongitude) {
		this.currentLongitude = currentLongitude;
	}
	
	public double getCurrentLongitude() {
		return currentLongitude;
	}
	
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	public String getCityCode() {
		return cityCode;
	}
}

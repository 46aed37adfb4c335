/*
 * Serializable branch-store record that serves both as received data and as a value callers fill
 * in through setters. Name, address and coordinates are public fields and also have getter and
 * setter pairs, so both routes read and write the same value. Distance is kept as text and turned
 * into a double on every read. Call transferToOldModel after the data is filled in and before
 * anything reads picUrl, so that a store with only a banner still yields one picture.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;

import java.io.Serializable;

/**
 * 门店（分店）信息；address、storeName、lat、lng 也由调用方直接赋值
 */
public class SubbranchInfoModel implements Serializable {

	/**
	 * Public so callers can assign them directly. The setters below write the same fields, so the
	 * two routes can't drift apart.
	 */
	public String storeName;
	public String address;
	public String lat;
	public String lng;
	private String storeId;
	private String tmallShopId;
	private String storeNo;
	private String areaCode;
	private String city;
	private String telephone;
	/**
	 * 距离（米），数字文本
	 */
	private String distance;
	private String saleActivity;
	private String bannerUrl;
	private String[] picUrl;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public void setStoreNo(String storeNo) {
		this.storeNo = storeNo;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * ConvertUtil parses the stored text on each call, so the field keeps whatever string was set.
	 */
	public double getDistance() {
		return ConvertUtil.toDouble(distance);
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setSaleActivity(String saleActivity) {
		this.saleActivity = saleActivity;
	}

	/**
	 * 发现页门店列表用的横幅图
	 */
	public String getBannerUrl() {
		return bannerUrl;
	}

	/**
	 * 门店图片（门店详情的轮播）
	 */
	public String[] getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 发现页的门店只带 bannerUrl；门店详情页读 picUrl，没有图片时用横幅图补上
	 */
	public void transferToOldModel() {
		// Only an absent or empty picUrl is filled, and an existing picture list is left alone.
		// With no banner, picUrl stays as it was. Example: picUrl null and bannerUrl "a.jpg" gives
		// picUrl {"a.jpg"}.
		if ((picUrl == null || picUrl.length == 0) && !StringUtils2.isEmpty(bannerUrl)) {
			picUrl = new String[]{bannerUrl};
		}
	}
}

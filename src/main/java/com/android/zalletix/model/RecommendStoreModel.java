/*
 * Describes a recommended store: shop logo, name, signature and id, a related goods array, an
 * image URL array, city, address and distance. Store id is converted to an int and distance to a
 * double through ConvertUtil when read. All other values return as stored, and the two arrays are
 * returned by reference.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class RecommendStoreModel implements Serializable{


	private String storeId;
	
	private String tmallShopLogo;
	private String tmallShopName;
	private String tmallShopSignature;
	private String tmallShopId;
	
	/**天猫的相关商品列表*/
	private RecommondStoreGoodsModel[] localItemList;
	
	/**天猫的相关图片列表*/
	private String[] localItemUrl;
	
	/**城市*/
	private String city;
	
	/**地址*/
	private String address;
	
	/**距离*/
	private String distance;
	public int getStoreId() {
		// The id is held as a string but exposed as an int, while setStoreId still takes the
		// string form.
		return ConvertUtil.toInt(storeId);
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getTmallShopLogo() {
		return tmallShopLogo;
	}

	public void setTmallShopLogo(String tmallShopLogo) {
		this.tmallShopLogo = tmallShopLogo;
	}
	
	public String getTmallShopSignature() {
		return tmallShopSignature;
	}

	public void setTmallShopSignature(String tmallShopSignature) {
		this.tmallShopSignature = tmallShopSignature;
	}

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}
	
	public String[] getLocalItemUrl() {
		// Returns the stored array itself, so writing into it changes this model.
		return localItemUrl;
	}

	public void setLocalItemUrl(String[] localItemUrl) {
		this.localItemUrl = localItemUrl;
	}

	public RecommondStoreGoodsModel[] getLocalItemList() {
		return localItemList;
	}
	
	public void setLocalItemList(RecommondStoreGoodsModel[] localItemList) {
		this.localItemList = localItemList;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public double getDistance() {
		// Distance is stored as text and parsed to a double on each read.
		return ConvertUtil.toDouble(distance);
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	
}

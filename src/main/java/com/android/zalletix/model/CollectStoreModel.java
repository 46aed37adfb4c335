/*
 * Describes a favourited store: shop name, logo, signature, picture list, city, distance and two
 * identifiers. distance is parsed to double and storeId to int through ConvertUtil on read, while
 * tmallShopId stays text, so the two ids are handled differently.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 收藏
 */
public class CollectStoreModel implements Serializable{
	private String[] picUrlList;
    private String tmallShopName;
    private String tmallShopLogo;
    private String tmallShopSignature;
    private String  distance;
    private String  city;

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

	private String storeId;

	private String tmallShopId;//天猫店铺Id




    public String[] getPicUrlList() {
		return picUrlList;
	}

	/**
	 * Stores the given array itself, not a copy, so later edits to it show through getPicUrlList.
	 */
	public void setPicUrlList(String[] picUrlList) {
		this.picUrlList = picUrlList;
	}

	public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }



	public double getDistance() {
		return ConvertUtil.toDouble(distance);
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getStoreId() {
		return ConvertUtil.toInt(storeId);
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

}

/*
 * Holds one SKU entry as strings received from outside and converts them when read. Prices come
 * back as two-decimal text through the shared DecimalFormat, while quantity, purchase limit and
 * the promotion flag come back as ints through ConvertUtil. Setters store the raw string
 * unchanged, so parsing happens again on every get call.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ProSkuItemInfoModel implements Serializable {

	public String levelName;
	private String quantity;
	private String isPromotion;
	private String price;
	private String memberPrice;
	private String skuId;
	private String groupPrice;
	private String picUrl;
	/**
	 * Pattern "0.00" gives at least one integer digit and exactly two decimals, rounding
	 * half-even: 12.5 gives "12.50", 3 gives "3.00", 0.125 gives "0.12".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private String limitQuantity;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}


	public ProSkuItemInfoModel() {
		// Both prices start as "0.00", so getPrice and getMemberPrice have a string to format
		// before any setter runs.
		price = "0.00";
		memberPrice = "0.00";
	}

	public int getQuantity() {
		return ConvertUtil.toInt(quantity);
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return df.format(ConvertUtil.toDouble(price));
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * 获取会员价
	 */
	public String getMemberPrice() {
		return df.format(ConvertUtil.toDouble(memberPrice));
	}

	/**
	 * 设置会员价
	 */
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	/**
	 * 获取限购数量
	 */
	public int getLimitQuantity() {
		return ConvertUtil.toInt(limitQuantity);
	}

	/**
	 * 设置限购数量
	 */
	public void setLimitQuantity(String limitQuantity) {
		this.limitQuantity = limitQuantity;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getIsPromotion() {
		return ConvertUtil.toIntOrDefault(0, isPromotion);
	}

	public void setIsPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	/**
	 * 团购价格
	 */
	public String getGroupPrice() {
		// Unlike getPrice and getMemberPrice, this passes 0d as an explicit default to
		// ConvertUtil, since the constructor gives groupPrice no starting value.
		return df.format(ConvertUtil.toDoubleOrDefault(0d,groupPrice));
	}

	public void setGroupPrice(String groupPrice) {
		this.groupPrice = groupPrice;
	}
}

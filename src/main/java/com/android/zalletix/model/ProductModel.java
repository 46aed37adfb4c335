/*
 * Carries a product summary as raw strings and converts on read. Prices are formatted to two
 * decimals unless they hold a "~" range. Item type, the like flag, the pre-sale flag and the like
 * count come back as ints through ConvertUtil.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

public class ProductModel implements Serializable {

	private String localItemId;
	private String title;
	private String price;
	private String memberPrice;
	private String picUrl;
	/**
	 * 商品类型
	 */
	private String itemType;
	
	public String getLocalItemId() {
		return localItemId;
	}
	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ProductModel() {
		price="0.00";
		memberPrice="0.00";
	}
	public DecimalFormat df = new DecimalFormat("0.00");
	public String getPrice() {
		// A value containing "~" is returned as given, so "10~20" stays "10~20"; any other value
		// is parsed and formatted, so "5" becomes "5.00".
		return price.contains("~")?price:df.format(ConvertUtil.toDouble(price));
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMemberPrice() {
		return memberPrice.contains("~")?memberPrice:df.format(ConvertUtil.toDouble(memberPrice));
	}
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public int getItemType() {
		return ConvertUtil.toInt(itemType);
	}
	public void setItemType(int type) {
		// The int is stored as its decimal string, so setItemType(3) stores "3" and getItemType
		// reads back 3.
		this.itemType=String.valueOf(type);
	}

	private String hasLike;//是否喜欢
	private String isPreSale;//是否预售
	private String likeNum;
	public int getHasLike() {
		return ConvertUtil.toIntOrDefault(0,hasLike);
	}
	public void setHasLike(String hasLike) {
		this.hasLike=hasLike;
	}
	public int getIsPreSale() {
		// Passes -1 as the fallback here, while getHasLike and getLikeNum pass 0.
		return ConvertUtil.toIntOrDefault(-1,isPreSale);
	}
	public void setIsPreSale(String isPreSale) {
		this.isPreSale=isPreSale;
	}
	public int getLikeNum() {
		return ConvertUtil.toIntOrDefault(0,likeNum);
	}
	public void setLikeNum(String likeNum) {
		this.likeNum=likeNum;
	}

}

/*
 * Describes one goods entry inside a promotion list and stores every field as the string it was
 * given. The three price getters parse their value and format it to two decimals with the shared
 * df pattern. The trade type, store stock and status getters return ints through
 * ConvertUtil.toInt. Every other getter, including discount and like count, returns its string
 * untouched.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.text.DecimalFormat;

public class PromotionGoodsModel implements  Serializable{
	
	private String localItemId;
	private String title;
	private String price;
	private String memberPrice;
	private String promotionPrice;
	private String discount;
	private String likeNum;
	private String updateTime;
	private String itemType;
	private String hasLike;
	private String picUrl;
	private String isPreSale;
	private String country;//所属地区
	private String flagIconUrl;//国旗图标
	private String itemTradeType;//商品交易类型
	private String storeCount;//门店库存
	private String itemStatus;//商品状态
	
	
	/**
	 * Package-private formatter with pattern "0.00", shared by getPrice, getMemberPrice and
	 * getPromotionPrice; 19.9 becomes "19.90".
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	
	public String getDiscount() {
		// Returned as stored, without the two-decimal formatting that the price getters apply.
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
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
	public String getPromotionPrice() {
		return df.format(ConvertUtil.toDouble(promotionPrice));
	}
	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}
	public String getPrice() {
		return df.format(ConvertUtil.toDouble(price));
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMemberPrice() {
		return df.format(ConvertUtil.toDouble(memberPrice));
	}
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}
	public String getLikeNum() {
		// Kept as a string here, while ProductModel returns its like count as an int.
		return likeNum;
	}
	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getHasLike() {
		return hasLike;
	}
	public void setHasLike(String hasLike) {
		this.hasLike = hasLike;
	}
	public String getIsPreSale() {
		return isPreSale;
	}
	public void setIsPreSale(String isPreSale) {
		this.isPreSale = isPreSale;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getFlagIconUrl() {
		return flagIconUrl;
	}
	public void setFlagIconUrl(String flagIconUrl) {
		this.flagIconUrl = flagIconUrl;
	}
	public int getItemTradeType() {
		// Converted with ConvertUtil.toInt from the stored string on each call; the int value is
		// not cached.
		return ConvertUtil.toInt(itemTradeType);
	}
	public void setItemTradeType(String itemTradeType) {
		this.itemTradeType=itemTradeType;
	}
	public int getStoreCount() {
		return ConvertUtil.toInt(storeCount);
	}
	public void setStoreCount(String storeCount) {
		this.storeCount=storeCount;
	}
	public int getItemStatus() {
		return ConvertUtil.toInt(itemStatus);
	}
	public void setItemStatus(String itemStatus) {
		this.itemStatus=itemStatus;
	}
}

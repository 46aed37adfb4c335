/*
 * Describes one entry of a new-arrival listing and holds both banner fields and product fields:
 * picture, title, prices, like count and pre-sale flags. Prices are kept as strings and returned
 * as doubles; flags and counts are returned as ints, all converted through ConvertUtil on each
 * read. hasLike is the only value stored as an int from the start.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class NewArrivalModel implements Serializable {
	private String bannerUrl;			//ad图片
	private String content;				//ad介绍
	private String picUrl;				//商品图片
	private String title;				//商品标题
	private String price;				//商品价格
	private String memberPrice;			//商品会员价格
	private int hasLike;				//是否喜欢
	private String promotionPrice;		//商品促销价格
	private String linkId;
	private String likeNum;				//喜欢数量
	private String advertisementType;
	private String isPreSale;			//是否预售
	private String itemType;			//预售商品类型    0 普通商品 1 预售商品
	private String localItemId;			//商品ID
	
	/**
	 * Returns the int form of itemType, so callers test it against the numeric codes in the field
	 * note instead of the stored text.
	 */
	public int getItemType() {
		return ConvertUtil.toInt(itemType);
	}
	public double getMemberPrice() {
		return ConvertUtil.toDouble(memberPrice);
	}
	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	/**
	 * Returned as the parsed double with no rounding, so display code must do any formatting to
	 * two decimals itself.
	 */
	public double getPromotionPrice() {
		return ConvertUtil.toDouble(promotionPrice);
	}
	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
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
	public int getLikeNum() {
		return ConvertUtil.toInt(likeNum);
	}
	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}
	public int getHasLike() {
		return hasLike;
	}
	public void setHasLike(int hasLike) {
		this.hasLike = hasLike;
	}
	public int getIsPreSale() {
		return ConvertUtil.toInt(isPreSale);
	}
	public void setIsPreSale(String isPreSale) {
		this.isPreSale = isPreSale;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * advertisementType comes back as an int, while linkId below stays text, so the two must be
	 * handled in different types.
	 */
	public int getAdvertisementType() {
		return ConvertUtil.toInt(advertisementType);
	}
	public void setAdvertisementType(String advertisementType) {
		this.advertisementType = advertisementType;
	}
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public double getPrice() {
		return ConvertUtil.toDouble(price);
	}
	public void setPrice(String price) {
		this.price = price;
	}

	
}

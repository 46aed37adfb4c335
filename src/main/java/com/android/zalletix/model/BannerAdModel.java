package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class BannerAdModel implements Serializable {
	/**
	 * 广告Id
	 */
	private String advertisementId;

	/**
	 * 广告类型
	 */
	private String advertisementType;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 广告标题
	 */
	private String title;

	/**
	 * 商品Id或者优惠券Id
	 */
	private String linkId;

	/**
	 * 图片路径
	 */
	private String bannerUrl;

	/**
	 * 备注
	 */
	private String memo;

	/**
	 * 链接地址
	 */
	private String content;

	/**
	 * 商品类型
	 */
	private String itemType;

	/**
	 * 商品收藏
	 */
	private boolean isCollect;

	/**
	 * 商品价格
	 */
	private String price;
	/**
	 * 会员价
	 */
	private String memberPrice;
	/**
	 * 是否预售
	 */
	private boolean isPreSale;

	/**
	 * banner的显示比例
	 */
	private String height;
	/**
	 * Together with height it gives the banner's display proportion, per the height field's doc;
	 * for example width 750 and height 300 describe a 5:2 banner. Height is parsed with 0 as the
	 * default argument, width with ConvertUtil.toInt.
	 */
	private String width;
	/**
	 * 取广告ID
	 * 
	 * @return
	 */
	public int getAdvertisementId() {
		return ConvertUtil.toIntOrDefault(0, this.advertisementId);
	}

	/**
	 * 设置广告ID
	 * 
	 * @param advertisementId
	 */
	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;
	}

	/**
	 * 取备注
	 * 
	 * @return
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * 设置备注
	 * 
	 * @param memo
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * 取广告路径
	 * 
	 * @return
	 */
	public String getBannerUrl() {
		return bannerUrl;
	}

	/**
	 * 设置广告路径
	 * 
	 * @param bannerUrl
	 */
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	/**
	 * 取地址链接
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置地址链接
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 取广告类型
	 * 
	 * @return
	 */
	public int getAdvertisementType() {
		return ConvertUtil.toIntOrDefault(0, this.advertisementType);
	}

	/**
	 * 设置广告类型
	 * 
	 * @param advertisementType
	 */
	public void setAdvertisementType(String advertisementType) {
		this.advertisementType = advertisementType;
	}

	/**
	 * 取商品ID
	 * 
	 * @return
	 */
	public String getLinkId() {
		// Returned as the raw string, not parsed like the advertisement id, since per the field
		// doc it may hold either a goods id or a coupon id.
		return linkId;
	}

	/**
	 * 设置商品id
	 * 
	 * @param linkId
	 */
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	/**
	 * 取商品类型
	 * 
	 * @return
	 */
	public int getItemType() {
		return ConvertUtil.toIntOrDefault(0, itemType);
	}

	/**
	 * 设置商品类型
	 * 
	 * @param itemType
	 */
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * 是否收藏
	 * 
	 * @return
	 */
	public boolean isCollect() {
		return isCollect;
	}

	public void setIsCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	public double getPrice() {
		return ConvertUtil.toDouble(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public double getMemberPrice() {
		return ConvertUtil.toDouble(memberPrice);
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public boolean isPreSale() {
		return isPreSale;
	}

	public void setIsPreSale(boolean isPreSale) {
		this.isPreSale = isPreSale;
	}
	
	/**
	 * A second title field, separate from title; each has its own setter and neither is filled
	 * from the other.
	 */
	private String advertisementTitle;

	public String getAdvertisementTitle() {
		return advertisementTitle;
	}

	public void setAdvertisementTitle(String advertisementTitle) {
		this.advertisementTitle = advertisementTitle;
	}

	public int getHeight() {
		return  ConvertUtil.toIntOrDefault(0, this.height);
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getWidth() {
		return  ConvertUtil.toInt(this.width);
	}

	public void setWidth(String width) {
		this.width = width;
	}
}

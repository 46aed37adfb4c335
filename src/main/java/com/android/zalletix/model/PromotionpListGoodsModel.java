/*
 * Groups one promotion block: its identifiers, merchant and store details, time strings, status,
 * and the list of PromotionGoodsModel entries shown under it. Times and text stay as strings.
 * Promotion status, item total and the show-more flag are converted to ints with ConvertUtil.toInt
 * on each read, so a new setter value takes effect on the next get.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class PromotionpListGoodsModel implements Serializable{
	
	private String promotionId;
	private String modularTtitle;
	/**
	 * serverTime, startTime and endTime are kept as raw strings; no parsing or comparison between
	 * them happens in this class.
	 */
	private String serverTime;
	private String startTime;
	private String endTime;
	private String promotionStatus;
	private String promotionStatusInfo;
	private String itemTotal;
	private String isShowMore;
	private String businessName;//商家名称
	private String promotionName;//活动名称
	private String promotionTag;//活动标签
	private String storeId;//所属门店id
	private String businessLogo;//商家logo
	private String businessId;//所属商家ID
	/**
	 * Goods shown in this promotion; null until setItemList is called.
	 */
	private List<PromotionGoodsModel> itemList;
	private String picUrl;//专题图片
	
	
	
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getPromotionName() {
		return promotionName;
	}
	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}
	public String getPromotionTag() {
		return promotionTag;
	}
	public void setPromotionTag(String promotionTag) {
		this.promotionTag = promotionTag;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getBusinessLogo() {
		return businessLogo;
	}
	public void setBusinessLogo(String businessLogo) {
		this.businessLogo = businessLogo;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	public String getModularTtitle() {
		return modularTtitle;
	}
	public void setModularTtitle(String modularTtitle) {
		this.modularTtitle = modularTtitle;
	}
	public String getServerTime() {
		return serverTime;
	}
	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public int getPromotionStatus() {
		return ConvertUtil.toInt(promotionStatus);
	}
	public void setPromotionStatus(String promotionStatus) {
		this.promotionStatus = promotionStatus;
	}
	public String getPromotionStatusInfo() {
		return promotionStatusInfo;
	}
	public void setPromotionStatusInfo(String promotionStatusInfo) {
		this.promotionStatusInfo = promotionStatusInfo;
	}
	public int getItemTotal() {
		// itemTotal is separate from itemList; nothing here keeps it equal to the list size.
		return ConvertUtil.toInt(itemTotal);
	}
	public void setItemTotal(String itemTotal) {
		this.itemTotal = itemTotal;
	}
	public int getIsShowMore() {
		// Stored as text and turned into an int here, so "1" reads as 1.
		return ConvertUtil.toInt(isShowMore);
	}
	public void setIsShowMore(String isShowMore) {
		this.isShowMore = isShowMore;
	}
	public List<PromotionGoodsModel> getItemList() {
		// Returns the stored list itself rather than a copy, so callers that modify it change this
		// model, and edits to a list passed to setItemList show up here as well.
		return itemList;
	}
	public void setItemList(List<PromotionGoodsModel> itemList) {
		this.itemList = itemList;
	}
	
	
	

}

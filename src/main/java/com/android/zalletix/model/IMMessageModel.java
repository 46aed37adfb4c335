package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 聊天里的自定义消息：type 0 优惠券，1 代金券，2 文章，3 商品，4 文本，5 图片，6 最近浏览的商品
 */
public class IMMessageModel {

	private String type;
	private String id;
	private String title;
	private String picUrl;
	private String price;
	private String itemType;
	private String recordId;

	public int getType() {
		return ConvertUtil.toInt(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 商品或文章的 id
	 */
	public int getId() {
		return ConvertUtil.toInt(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getItemType() {
		return ConvertUtil.toInt(itemType);
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * 优惠券的领取记录 id
	 */
	public String getRecordId() {
		return recordId;
	}
}

/*
 * Holds one item of an order to be evaluated: picture, title, item id, order-item id, points
 * offered, a points hint, the evaluation text, sku and store id. Only storeId is converted, to
 * int, when read; every other getter returns the stored string.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class OrderEvaluateModel implements Serializable{
	private String picPath;		//商品图片
	private String title;		//商品标题
	private String localItemId;	//商品ID
	private String itemOrderId;	//订单商品ID
	private String pointNum;	//评价送分
	private String pointNumTips;//评价送分提示
	private String evaluationContent;//评价内容
	private String sku;
	private String storeId;

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * Converted through ConvertUtil on each call, while sku above stays text.
	 */
	public int getStoreId() {
		return ConvertUtil.toInt(storeId);
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	/**
	 * Leaves out sku and storeId, and prints pointNum as the raw string, quoted like the other
	 * fields.
	 */
	@Override
	public String toString() {
		return "OrderEvaluateModel{" +
				"picPath='" + picPath + '\'' +
				", title='" + title + '\'' +
				", localItemId='" + localItemId + '\'' +
				", itemOrderId='" + itemOrderId + '\'' +
				", pointNum='" + pointNum + '\'' +
				", pointNumTips='" + pointNumTips + '\'' +
				", evaluationContent='" + evaluationContent + '\'' +
				'}';
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocalItemId() {
		return localItemId;
	}

	public void setLocalItemId(String localItemId) {
		this.localItemId = localItemId;
	}

	public String getItemOrderId() {
		return itemOrderId;
	}

	public void setItemOrderId(String itemOrderId) {
		this.itemOrderId = itemOrderId;
	}

	/**
	 * The points come back as text here, so a caller that adds or compares them must convert
	 * first.
	 */
	public String getPointNum() {
		return pointNum;
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	public String getPointNumTips() {
		return pointNumTips;
	}

	public void setPointNumTips(String pointNumTips) {
		this.pointNumTips = pointNumTips;
	}
}

package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 商品等列表项的共同字段（GoodsModel 的父类），也用作本地搜索历史的一条记录（id 为本地库的 ID 文本，content 为搜索词）
 */
public class BaseModel {

	private String id;
	private String title;
	private String picUrl;
	/**
	 * 子类按自己的方式换算，所以不是 private
	 */
	protected String price;
	private String content;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public double getPrice() {
		return ConvertUtil.toDouble(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Serializable bean for a generic link or banner entry: title, picture URL, price and content to
 * show, plus type, url, linkId and linkValue describing where it leads. It holds no logic, only
 * field access. Implementing Serializable lets instances travel in Intents and Bundles.
 */
package com.sylarix.module.model;

import java.io.Serializable;

/**
 * 通用的链接/横幅项：type 决定打开的页面，linkId、url 为其目标
 */
public class BaseModel implements Serializable {

	/**
	 * Fixed so that editing the class's methods alone does not break deserialization of stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String picUrl;
	private double price;
	private int type;
	private String url;
	private int linkId;
	private String linkValue;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public void setPrice(double price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLinkId() {
		return linkId;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public void setLinkValue(String linkValue) {
		this.linkValue = linkValue;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

package com.android.zalletix.model;

/**
 * 导购回复我的评论的一条消息
 */
public class CommenReplyModel {

	private String dynamicId;
	private String dynamicTitle;
	private String guiderName;
	private String guiderLogo;
	private String customerName;
	private String replyContent;
	private String replyTime;
	private String picUrl;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getDynamicTitle() {
		return dynamicTitle;
	}

	/**
	 * 没有时为 ""，调用方会取其长度
	 */
	public String getGuiderName() {
		return guiderName == null ? "" : guiderName;
	}

	public String getGuiderLogo() {
		return guiderLogo;
	}

	/**
	 * 没有时为 ""，调用方会取其长度
	 */
	public String getCustomerName() {
		return customerName == null ? "" : customerName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public String getPicUrl() {
		return picUrl;
	}
}

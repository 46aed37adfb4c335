/*
 * Plain, non-serializable holder for one share action: the text, the image, the target link, the
 * remark for the QR-code image and two integer codes. Callers fill it field by field through
 * setters. shareId has a setter but no getter, so it can only be seen through toString.
 */
package com.android.zalletix.model;

/**
 * 分享内容：标题、摘要、图片、链接，以及二维码分享图上的说明
 */
public class U1CityShareModel {

	private String title;
	private String summary;
	private String imageurl;
	private String targeturl;
	private String remark;
	/**
	 * 2 分享到朋友圈时标题与摘要互换，3 分享到 QQ 空间时内容留空
	 */
	private int shareType;
	private int shareId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getTargeturl() {
		return targeturl;
	}

	public void setTargeturl(String targeturl) {
		this.targeturl = targeturl;
	}

	/**
	 * 二维码分享图上的说明文字
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	/**
	 * Lists every field in one line for logging, including shareId, which no getter exposes.
	 */
	@Override
	public String toString() {
		return "U1CityShareModel{" +
				"title='" + title + '\'' +
				", summary='" + summary + '\'' +
				", imageurl='" + imageurl + '\'' +
				", targeturl='" + targeturl + '\'' +
				", remark='" + remark + '\'' +
				", shareType=" + shareType +
				", shareId=" + shareId +
				'}';
	}
}

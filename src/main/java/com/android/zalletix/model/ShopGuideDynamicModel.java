package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 导购动态的摘要（我喜欢的动态、推荐动态）
 */
public class ShopGuideDynamicModel implements Serializable {

	private String dynamicId;
	private String dynamicTitle;
	private String picUrl;
	private String[] dynamicPicUrl;
	private String likeNum;
	/**
	 * 1 我已喜欢
	 */
	private String hasLike;

	public String getDynamicId() {
		return dynamicId;
	}

	public String getDynamicTitle() {
		return dynamicTitle;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String[] getDynamicPicUrl() {
		return dynamicPicUrl;
	}

	public int getLikeNum() {
		return ConvertUtil.toInt(likeNum);
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public int getHasLike() {
		return ConvertUtil.toInt(hasLike);
	}

	public void setHasLike(int hasLike) {
		this.hasLike = String.valueOf(hasLike);
	}
}

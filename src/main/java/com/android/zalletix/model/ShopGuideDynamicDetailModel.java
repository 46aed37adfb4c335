/*
 * Carries the detail of one guide dynamic: guider name and logo, title, pictures, linked products,
 * recommended dynamics, and praise and comment lists with their totals. Flag and comment-total
 * getters convert stored strings to int with ConvertUtil.toInt each time they are read, while
 * praiseTotal is already held as an int. Arrays and lists are stored and returned by reference, so
 * changing a returned array changes this model's state. It is Serializable but declares no
 * serialVersionUID, so the runtime derives one from the class shape and any field change breaks
 * reading older serialized forms.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class ShopGuideDynamicDetailModel implements Serializable {

	private String guiderLogo;
	private String guiderName;
	private String created;
	private String dynamicTitle;
	private String[] picUrlList;
	private ProductModel[] localItemList;//关联商品
	private ShopGuideDynamicModel[] recommDynamicList;//推荐内容
	private List<PraiseModel> praiseList;//点赞列表
	private int praiseTotal;
	private String isPraised;
	private String isEnabledComment;
	private List<CommentModel> commentList;
	private String commentTotal;

	public String getGuiderLogo() {
		return guiderLogo;
	}

	public void setGuiderLogo(String guiderLogo) {
		this.guiderLogo = guiderLogo;
	}

	public String getGuiderName() {
		return guiderName;
	}

	public void setGuiderName(String guiderName) {
		this.guiderName = guiderName;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String[] getPicUrlList() {
		return picUrlList;
	}

	public void setPicUrlList(String[] picUrlList) {
		this.picUrlList = picUrlList;
	}

	public String getDynamicTitle() {
		return dynamicTitle;
	}

	public void setDynamicTitle(String dynamicTitle) {
		this.dynamicTitle = dynamicTitle;
	}

	public ProductModel[] getLocalItemList() {
		return localItemList;
	}

	public void setLocalItemList(ProductModel[] localItemList) {
		this.localItemList = localItemList;
	}

	public ShopGuideDynamicModel[] getRecommDynamicList() {
		return recommDynamicList;
	}

	/**
	 * Lower-case duplicate of setRecommDynamicList; both write the same field and have no other
	 * effect.
	 */
	public void setrecommDynamicList(ShopGuideDynamicModel[] recommDynamicList) {
		this.recommDynamicList = recommDynamicList;
	}

	public void setRecommDynamicList(ShopGuideDynamicModel[] recommDynamicList) {
		this.recommDynamicList = recommDynamicList;
	}

	public List<PraiseModel> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<PraiseModel> praiseList) {
		this.praiseList = praiseList;
	}

	public int getPraiseTotal() {
		return praiseTotal;
	}

	public void setPraiseTotal(int praiseTotal) {
		this.praiseTotal = praiseTotal;
	}

	/**
	 * The setter keeps the raw text and only this getter turns it into an int.
	 */
	public int getIsPraised() {
		return ConvertUtil.toInt(isPraised);
	}

	public void setIsPraised(String isPraised) {
		this.isPraised = isPraised;
	}

	public int getIsEnabledComment() {
		return ConvertUtil.toInt(isEnabledComment);
	}

	public void setIsEnabledComment(String isEnabledComment) {
		this.isEnabledComment = isEnabledComment;
	}

	public List<CommentModel> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentModel> commentList) {
		this.commentList = commentList;
	}

	/**
	 * Unlike praiseTotal, the comment total stays a string and is converted to int on every read.
	 */
	public int getCommentTotal() {
		return ConvertUtil.toInt(commentTotal);
	}

	public void setCommentTotal(String commentTotal) {
		this.commentTotal = commentTotal;
	}


}

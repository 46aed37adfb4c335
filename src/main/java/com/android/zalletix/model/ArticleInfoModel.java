package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 文章/资讯：列表项与打开文章页所需的字段
 */
public class ArticleInfoModel implements Serializable {

	private String articleId;
	private String title;
	private String summary;
	private String picUrl;
	private String created;
	private String type;
	private String startTime;
	private String endTime;
	private String storeNameList;
	private String activeStatus;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * "guiderActivity" 为导购活动
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getStoreNameList() {
		return storeNameList;
	}

	public void setStoreNameList(String storeNameList) {
		this.storeNameList = storeNameList;
	}

	/**
	 * 0 未开始，1 进行中，2 已结束
	 */
	public int getActiveStatus() {
		return ConvertUtil.toInt(activeStatus);
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	@Override
	public String toString() {
		return "ArticleInfoModel{" +
				"articleId='" + articleId + '\'' +
				", title='" + title + '\'' +
				", summary='" + summary + '\'' +
				", picUrl='" + picUrl + '\'' +
				", created='" + created + '\'' +
				", type='" + type + '\'' +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", storeNameList='" + storeNameList + '\'' +
				", activeStatus='" + activeStatus + '\'' +
				'}';
	}
}

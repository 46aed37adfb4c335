package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 升级礼包中的一项
 */
public class GiftModel implements Serializable {

	private String title;
	private String summary;
	private String picUrl;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * 1 券礼包，0 积分
	 */
	public int getType() {
		return ConvertUtil.toInt(type);
	}
}

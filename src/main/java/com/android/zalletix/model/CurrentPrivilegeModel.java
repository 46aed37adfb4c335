package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 会员当前享有的一项特权
 */
public class CurrentPrivilegeModel implements Serializable {

	private String title;
	private String summary;
	private String discount;
	private String picUrl;
	private String[] privilegeDetailList;

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * 折扣文本，如 "9.5"；没有折扣时为空
	 */
	public String getDiscount() {
		return discount;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String[] getPrivilegeDetailList() {
		return privilegeDetailList;
	}
}

package com.android.zalletix.model;

/**
 * 积分收支明细的一行
 */
public class IntegralDetailModel {

	private String title;
	private String created;
	private String pointNum;

	public String getTitle() {
		return title;
	}

	public String getCreated() {
		return created;
	}

	public String getPointNum() {
		return pointNum;
	}
}

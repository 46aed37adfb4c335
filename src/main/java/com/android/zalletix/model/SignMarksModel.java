/*
 * Holds one sign-in record: a day code, a record type, a point count, a title and a date. Codes
 * and points are parsed to int when read, with the record type and point count given 0 as their
 * default. signTitle starts empty, so an unset title reads as "" rather than null.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 签到 model
 * 
 */
public class SignMarksModel {
	private String signType;// 0:星期天 1：星期一
	private String dataType;// 签到记录类型 1.积分加， 2.积分减
	private String signPointNum;// 积分数量
	private String signTitle = "";// 积分说明
	private String signPointDate;// 时间
	
	public int getSignType() {
		return ConvertUtil.toInt(signType);
	}
	
	public void setSignType(String signType) {
		this.signType = signType;
	}
	
	public int getDataType() {
		return ConvertUtil.toIntOrDefault(0, dataType);
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	public int getSignPointNum() {
		return ConvertUtil.toIntOrDefault(0, signPointNum);
	}

	public void setSignPointNum(String signPointNum) {
		this.signPointNum = signPointNum;
	}
	
	public String getSignTitle() {
		return signTitle;
	}
	
	public void setSignTitle(String signTitle) {
		this.signTitle = signTitle;
	}

	public String getSignPointDate() {
		return signPointDate;
	}

	public void setSignPointDate(String signPointDate) {
		this.signPointDate = signPointDate;
	}
	
	
	
	
}

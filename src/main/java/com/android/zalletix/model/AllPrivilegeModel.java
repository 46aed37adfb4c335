/*
 * Describes one membership privilege level: its name, logo, level code, the spend and growth
 * values that reach it, whether an upgrade is possible, and the privileges attached to it as an
 * array of CurrentPrivilegeModel. Numeric fields are stored as strings and converted through
 * ConvertUtil each time they are read.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class AllPrivilegeModel implements Serializable {

	/**
	 * 是否能升级（0 没有 1 有）
	 */
	private String isEnabledUpdate;
	/**
	 * 升级等级logo
	 */
	private String picUrl;

	/**
	 * 升级等级名称
	 */
	private String privilegeVIPLevelName;

	private String privilegeVIPLevel;// 等级code

	private String reachConsumptionPoint;// 累计消费金额

	private String reachGrowthValue;// 累计成长值

	private CurrentPrivilegeModel[] privilegeList;
	
	public AllPrivilegeModel() {
		super();
	}

	public int getIsEnabledUpdate() {
		return ConvertUtil.toInt(isEnabledUpdate);
	}

	public void setIsEnabledUpdate(String isEnabledUpdate) {
		this.isEnabledUpdate = isEnabledUpdate;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrivilegeVIPLevelName() {
		return privilegeVIPLevelName;
	}

	public void setPrivilegeVIPLevelName(String privilegeVIPLevelName) {
		this.privilegeVIPLevelName = privilegeVIPLevelName;
	}

	public int getPrivilegeVIPLevel() {
		return ConvertUtil.toInt(this.privilegeVIPLevel);
	}

	public void setPrivilegeVIPLevel(String privilegeVIPLevel) {
		this.privilegeVIPLevel = privilegeVIPLevel;
	}

	public int getReachConsumptionPoint() {
		// Parses the spend as a double and then casts it to int, which drops the fraction toward
		// zero, so "1999.9" yields 1999; the growth value below is parsed straight to int instead.
		return (int) ConvertUtil.toDouble(this.reachConsumptionPoint);
	}

	public void setReachConsumptionPoint(String reachConsumptionPoint) {
		this.reachConsumptionPoint = reachConsumptionPoint;
	}

	public int getReachGrowthValue() {
		return ConvertUtil.toInt(this.reachGrowthValue);
	}

	public void setReachGrowthValue(String reachGrowthValue) {
		this.reachGrowthValue = reachGrowthValue;
	}

	public CurrentPrivilegeModel[] getPrivilegeList() {
		return privilegeList;
	}

	/**
	 * Stores the given array itself, not a copy, so later changes to that array show through
	 * getPrivilegeList.
	 */
	public void setPrivilegeList(CurrentPrivilegeModel[] privilegeList) {
		this.privilegeList = privilegeList;
	}

	@Override
	public String toString() {
		return "AllPrivilegeModel [privilegeVIPLevel=" + privilegeVIPLevel + ", privilegeList=" + privilegeList + "]";
	}

}

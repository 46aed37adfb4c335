/*
 * Holds a customer's membership state: current and target growth values, current and total VIP
 * levels, the level name, the amount needed for the next level, and two arrays of privileges.
 * Numeric values are stored as text and handed to ConvertUtil each time their getter runs to
 * return an int. The level name and both privilege arrays are returned exactly as set.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 会员等级
 */
public class CustomerPrivilegeModel implements Serializable {

	private String currentGrowthValue; // 当前成长值

	private String totalGrowthValue; // 升级总成长值
	private String currentVIPLevel; // 当前VIP等级

	private String currentVIPLevelName;

	public String getCurrentVIPLevelName() {
		return currentVIPLevelName;
	}

	public void setCurrentVIPLevelName(String currentVIPLevelName) {
		this.currentVIPLevelName = currentVIPLevelName;
	}

	/**
	 * These int values feed progress math. getCurrentGrowthValue of 30 and getTotalGrowthValue of
	 * 120 give 30 / 120 = 0 in int division, so a fractional ratio needs a floating-point cast
	 * first.
	 */
	public int getCurrentGrowthValue() {
		return ConvertUtil.toInt(currentGrowthValue);
	}

	public int getCurrentVIPLevel() {
		return ConvertUtil.toInt(currentVIPLevel);
	}

	public void setCurrentVIPLevel(String currentVIPLevel) {
		this.currentVIPLevel = currentVIPLevel;
	}

	public int getTotalVIPLevel() {
		return ConvertUtil.toInt(totalVIPLevel);
	}

	public void setTotalVIPLevel(String totalVIPLevel) {
		this.totalVIPLevel = totalVIPLevel;
	}

	public int getTotalPointNum() {
		return ConvertUtil.toInt(totalPointNum);
	}

	public void setTotalPointNum(String totalPointNum) {
		this.totalPointNum = totalPointNum;
	}

	private String totalVIPLevel; // 总VIP等级

	private String totalPointNum; // 升级到下一级需要的总消费金额
	/**
	 * The setters keep the caller's arrays rather than copies, and the getters return those same
	 * arrays.
	 */
	private CurrentPrivilegeModel[] currentPrivilegeList; // 当前可享受特权

	public CurrentPrivilegeModel[] getCurrentPrivilegeList() {
		return currentPrivilegeList;
	}

	public void setCurrentPrivilegeList(CurrentPrivilegeModel[] currentPrivilegeList) {
		this.currentPrivilegeList = currentPrivilegeList;
	}

	public void setCurrentGrowthValue(String currentGrowthValue) {
		this.currentGrowthValue = currentGrowthValue;
	}

	public int getTotalGrowthValue() {
		return ConvertUtil.toInt(totalGrowthValue);
	}

	public void setTotalGrowthValue(String totalGrowthValue) {
		this.totalGrowthValue = totalGrowthValue;
	}

	public AllPrivilegeModel[] getAllPrivilegeList() {
		return allPrivilegeList;
	}

	public void setAllPrivilegeList(AllPrivilegeModel[] allPrivilegeList) {
		this.allPrivilegeList = allPrivilegeList;
	}

	private AllPrivilegeModel[] allPrivilegeList; // 所有特权



	@Override
	public String toString() {
		// Prints the stored strings, not the parsed ints.
		return "CustomerPrivilegeModel [currentGrowthValue=" + currentGrowthValue + ", totalGrowthValue="
				+ totalGrowthValue + ", currentVIPLevel=" + currentVIPLevel + ", totalVIPLevel=" + totalVIPLevel
				+ ", currentPrivilegeList=" + currentPrivilegeList + ", allPrivilegeList=" + allPrivilegeList + "]";
	}
}

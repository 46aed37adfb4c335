/*
 * Holds the data for a points page: available and total points, an array of IntegralExchangeModel
 * entries, and the flags and point amounts for sign-in, order evaluation and client download. Most
 * values are kept as the strings they were set with. Several getters convert them through
 * ConvertUtil on each read, so the stored text never changes type. The setters only assign;
 * nothing checks one value against another or derives one from another.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class IntegralExchangePageModel implements Serializable {
	private String availablePoint;			//可用积分
	private String totalPoint;					//总积分
	private int expandPoint;					//扩展积分
	private IntegralExchangeModel [] availableExchageList;	//可兑换优惠券
	private String isOpenSign;					//是否开启签到
	private String signPointNum;				//签到积分
	private String isSigned;					//当天是否签到
	private String isOpenEvaluateItem;			//是否打开订单评价
	private String evaluatePointNum;			//评价送积分
	private String isDownLoadPointNum;			//是否设置下载客户端积分
	private String downLoadPointNum;			//下载客户端积分
	private String isMaxDownLoad;				//是否是已经下载
	
	
	public int  getAvailablePoint() {
		return (int) ConvertUtil.toDouble(availablePoint);
	}
	/**
	 * Writes the same field as setAvailablePoint further down, so whichever of the two setters
	 * runs last decides the value.
	 */
	public void setAvailablePoin(String availablePoin)
	{
		this.availablePoint= availablePoin;
	}
	public int getExpandPoint() {
		return expandPoint;
	}
	public void setExpandPoint(int expandPoint) {
		this.expandPoint = expandPoint;
	}
	public IntegralExchangeModel[] getAvailableExchageList() {
		return availableExchageList;
	}
	public void setAvailableExchageList(IntegralExchangeModel[] availableExchageList) {
		this.availableExchageList = availableExchageList;
	}
	/**
	 * Returns the flag as an int rather than the stored text; the other is-flags here convert the
	 * same way except isSigned, which getIsSigned returns as stored.
	 */
	public int getIsOpenSign() {
		return ConvertUtil.toInt(isOpenSign);
	}
	public void setIsOpenSign(String isOpenSign) {
		this.isOpenSign = isOpenSign;
	}
	public int getIsOpenEvaluateItem() {
		return ConvertUtil.toInt(isOpenEvaluateItem);
	}
	public void setIsOpenEvaluateItem(String isOpenEvaluateItem) {
		this.isOpenEvaluateItem = isOpenEvaluateItem;
	}
	public int getIsDownLoadPointNum() {
		return ConvertUtil.toInt(isDownLoadPointNum);
	}
	public void setIsDownLoadPointNum(String isDownLoadPointNum) {
		this.isDownLoadPointNum = isDownLoadPointNum;
	}
	
	public int getIsMaxDownLoad() {
		return ConvertUtil.toInt(isMaxDownLoad);
	}
	public void setIsMaxDownLoad(String isMaxDownLoad) {
		this.isMaxDownLoad = isMaxDownLoad;
	}
	public String getTotalPoint() {
		return totalPoint;
	}
	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}
	public String getSignPointNum() {
		return signPointNum;
	}
	public void setSignPointNum(String signPointNum) {
		this.signPointNum = signPointNum;
	}
	public String getEvaluatePointNum() {
		return evaluatePointNum;
	}
	public void setEvaluatePointNum(String evaluatePointNum) {
		this.evaluatePointNum = evaluatePointNum;
	}
	public String getDownLoadPointNum() {
		return downLoadPointNum;
	}
	public void setDownLoadPointNum(String downLoadPointNum) {
		this.downLoadPointNum = downLoadPointNum;
	}
	public String getIsSigned() {
		return isSigned;
	}
	public void setIsSigned(String isSigned) {
		this.isSigned = isSigned;
	}
	public void setAvailablePoint(String availablePoint) {
		this.availablePoint = availablePoint;
	}
	
}

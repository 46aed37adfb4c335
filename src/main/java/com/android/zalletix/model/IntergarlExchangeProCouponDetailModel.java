/*
 * Extends CouponDetailModel with the stock, points cost, owned points, exchange method, delivery
 * hint and SKU arrays for an item bought with points. The numeric values are held as strings and
 * turned into ints on each read. Each array setter stores the reference it is given, and the
 * matching getter returns that same reference.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

public class IntergarlExchangeProCouponDetailModel extends CouponDetailModel {
	private String remainNum;		     //商品库存
	private String isRecive;				//是否显示购买按钮  0表示显示 1表示不显示
	private String exchangePointNum;	//兑换所需积分
	private String availablePoint;		//已拥有积分
	private String exchageMethod;		//兑换方式       0不需要选择 1需要选择
	private String expressTips;           //配送方式提示语
	private ProSkuPropsModel [] skuProps;
	private ProPpathIdMapModel [] ppathIdMap;
	private ProSkuItemInfoModel[] itemInfoList;
	
	public int getRemainNum() {
		return ConvertUtil.toInt(remainNum);
	}
	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}
	/**
	 * Converted to int on each read, so callers compare it with the 0 or 1 listed in the field
	 * note rather than with text.
	 */
	public int getIsRecive() {
		return ConvertUtil.toInt(isRecive);
	}
	public void setIsRecive(String isRecive) {
		this.isRecive = isRecive;
	}
	/**
	 * Parsed as a double and truncated by the int cast, so a cost read as 99.9 becomes 99.
	 * getAvailablePoint below truncates the same way, so comparing the cost with the owned points
	 * sees both cut to whole numbers.
	 */
	public int getExchangePointNum() {
		return (int) ConvertUtil.toDouble(exchangePointNum);
	}
	public void setExchangePointNum(String exchangePointNum) {
		this.exchangePointNum = exchangePointNum;
	}
	public int  getAvailablePoint() {
		return (int) ConvertUtil.toDouble(availablePoint);
	}
	public void setAvailablePoint(String availablePoint) {
		this.availablePoint = availablePoint;
	}
	public int getExchageMethod() {
		return ConvertUtil.toInt(exchageMethod);
	}
	public void setExchageMethod(String exchageMethod) {
		this.exchageMethod = exchageMethod;
	}
	public String getExpressTips() {
		return expressTips;
	}
	public void setExpressTips(String expressTips) {
		this.expressTips = expressTips;
	}
	public ProSkuPropsModel[] getSkuProps() {
		return skuProps;
	}
	public void setSkuProps(ProSkuPropsModel[] skuProps) {
		this.skuProps = skuProps;
	}
	public ProPpathIdMapModel[] getPpathIdMap() {
		return ppathIdMap;
	}
	public void setPpathIdMap(ProPpathIdMapModel[] ppathIdMap) {
		this.ppathIdMap = ppathIdMap;
	}
	public ProSkuItemInfoModel[] getItemInfoList() {
		return itemInfoList;
	}
	public void setItemInfoList(ProSkuItemInfoModel[] itemInfoList) {
		this.itemInfoList = itemInfoList;
	}
}

/*
 * Serializable record for one points-exchange entry such as a coupon. It holds ids, image, title,
 * remaining count, points required, price and exchange type as Strings returned unparsed, plus two
 * int codes for the coupon's terminal and the exchange method. The Strings are null until set, and
 * the two ints default to 0.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class IntegralExchangeModel implements Serializable
{
	private String recordId;         //兑换的记录ID

	private String picUrl;           //兑换的图片地址

	private String title;            //优惠券的标题

	private String surplusNum;       //优惠券的剩余数量

	private String exchagePointNum;  //兑换所需积分数

	private String price;            //商品售价

	private String exchageType;      //兑换物品分类

	private String couponId;         //优惠券ID

	/**
	 * These are primitive codes, so 0 is both the default and a possible value, and an unset field
	 * cannot be told apart from a stored 0.
	 */
	private int useCouponTerminal; //优惠券使用终端
	
	private int exchageMethod;//区分积分兑换和积分兑换码

	public String getCouponId()
	{
		return couponId;
	}

	public void setCouponId(String couponId)
	{
		this.couponId = couponId;
	}

	public String getRecordId()
	{
		return recordId;
	}

	public void setRecordId(String recordId)
	{
		this.recordId = recordId;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSurplusNum()
	{
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum)
	{
		this.surplusNum = surplusNum;
	}

	/**
	 * The points needed are returned as text, so any arithmetic on them requires parsing by the
	 * caller.
	 */
	public String getExchagePointNum()
	{
		return exchagePointNum;
	}

	public void setExchagePointNum(String exchagePointNum)
	{
		this.exchagePointNum = exchagePointNum;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getExchageType()
	{
		return exchageType;
	}

	public void setExchageType(String exchageType)
	{
		this.exchageType = exchageType;
	}

	/**
	 * Lists only the String fields; useCouponTerminal and exchageMethod are not printed.
	 */
	@Override
	public String toString()
	{
		return "IntegralExchangeModel [recordId=" + recordId + ", picUrl=" + picUrl + ", title=" + title + ", surplusNum=" + surplusNum + ", exchagePointNum=" + exchagePointNum + ", price=" + price + ", exchageType="
				+ exchageType + ", couponId=" + couponId + "]";
	}

	public int getUseCouponTerminal()
	{
		return useCouponTerminal;
	}

	public void setUseCouponTerminal(int useCouponTerminal)
	{
		this.useCouponTerminal = useCouponTerminal;
	}

	public int getExchageMethod()
	{
		return exchageMethod;
	}

	public void setExchageMethod(int exchageMethod)
	{
		this.exchageMethod = exchageMethod;
	}

}

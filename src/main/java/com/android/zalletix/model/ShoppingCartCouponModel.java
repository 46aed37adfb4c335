/*
 * Holds a coupon's name, maximum count and current count as unparsed strings. No check links the
 * fields, so nothing here keeps couponNum within maxCouponNum.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class ShoppingCartCouponModel implements Serializable{
	private String couponName;
	private String maxCouponNum;
	private String couponNum;
	
	
	public String getCouponName() {
		return couponName;
	}
	
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	
	public String getMaxCouponNum() {
		return maxCouponNum;
	}
	
	public void setMaxCouponNum(String maxCouponNum) {
		this.maxCouponNum = maxCouponNum;
	}
	
	public String getCouponNum() {
		return couponNum;
	}
	
	public void setCouponNum(String couponNum) {
		this.couponNum = couponNum;
	}
	
	/**
	 * Lists the three fields in declaration order; string concatenation prints "null" for any
	 * field that was never set.
	 */
	@Override
	public String toString() {
		return "ShoppingCartCouponModel [couponName=" + couponName
				+ ", maxCouponNum=" + maxCouponNum + ", couponNum=" + couponNum
				+ "]";
	}
	
}

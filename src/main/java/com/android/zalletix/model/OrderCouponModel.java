package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 订单里获得的一张券
 */
public class OrderCouponModel implements Serializable {

	private String couponName;

	public String getCouponName() {
		return couponName;
	}
}

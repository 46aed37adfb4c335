/*
 * Serializable holder for the text of one coupon, read back through a single getter.
 */
package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 门店消费获得的一张券
 */
public class StoreCouponModel implements Serializable {

	private String couponInfo;

	public String getCouponInfo() {
		return couponInfo;
	}
}

package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 商品详情里可用的一张券
 */
public class ProDetailCouponModel implements Serializable {

	private String couponName;
	private String couponType;

	public String getCouponName() {
		return couponName;
	}

	public int getCouponType() {
		return ConvertUtil.toInt(couponType);
	}
}

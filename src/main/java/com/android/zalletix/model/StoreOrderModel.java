/*
 * Serializable record of one in-store purchase. The amount spent and the points earned stay as the
 * received text, and ConvertUtil turns them into doubles on every read. The coupons earned are an
 * array of StoreCouponModel.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 门店（线下）消费记录
 */
public class StoreOrderModel implements Serializable {

	private String tmallShopName;
	private String storeName;
	private String time;
	private String consumpMoney;
	private String integralNum;
	private String useCouponInfo;
	private StoreCouponModel[] couponList;

	public String getTmallShopName() {
		return tmallShopName;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Converts on each call, so the stored text is never changed by reading it.
	 */
	public double getConsumpMoney() {
		return ConvertUtil.toDouble(consumpMoney);
	}

	/**
	 * 本次消费获得的积分
	 */
	public double getIntegralNum() {
		return ConvertUtil.toDouble(integralNum);
	}

	/**
	 * 使用的券的说明
	 */
	public String getUseCouponInfo() {
		return useCouponInfo;
	}

	/**
	 * 本次消费获得的券
	 */
	public StoreCouponModel[] getCouponList() {
		return couponList;
	}
}

/*
 * Extends the cash coupon with data for a value-adding coupon that others help raise: the amount
 * per help, how many helps are needed and already given, the total value after helping, an ad
 * picture and the applicable topic. The counts and the total value are parsed to int through
 * ConvertUtil.toInt on read, while the amount per help stays text.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 加值劵
 */
public class CashAddValueCouponModel extends CashCouponModel {
	private static final long serialVersionUID = -4460561323716881826L;
	//副标题
	private String subTitle;

	//助力金额
	private String shareAddValue;
	//助力券数
	private String totalIncrementCoupon;
	//已经助力券数
	private String alreadyIncrementCoupon;
	//助力后总金额
	private String totalIncrementValue;

	//广告图片
	private String advisementPic;

	//适用专题
	private String applicableCategory;

	/**
	 * Reads this class's own subTitle field, which hides the parent's; because the setter is
	 * overridden too, a call through a CashCouponModel reference still reaches this field, and the
	 * parent's field stays unset for these instances.
	 */
	@Override
	public String getSubTitle() {
		return subTitle;
	}

	@Override
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getShareAddValue() {
		return shareAddValue;
	}

	public void setShareAddValue(String shareAddValue) {
		this.shareAddValue = shareAddValue;
	}

	public int getTotalIncrementCoupon() {
		return ConvertUtil.toInt(totalIncrementCoupon);
	}

	public void setTotalIncrementCoupon(String totalIncrementCoupon) {
		this.totalIncrementCoupon = totalIncrementCoupon;
	}

	public int getAlreadyIncrementCoupon() {
		return ConvertUtil.toInt(alreadyIncrementCoupon);
	}

	public void setAlreadyIncrementCoupon(String alreadyIncrementCoupon) {
		this.alreadyIncrementCoupon = alreadyIncrementCoupon;
	}

	public int getTotalIncrementValue() {
		return ConvertUtil.toInt(totalIncrementValue);
	}

	public void setTotalIncrementValue(String totalIncrementValue) {
		this.totalIncrementValue = totalIncrementValue;
	}

	/**
	 * Exposes the fixed serialVersionUID declared above for callers that want it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAdvisementPic() {
		return advisementPic;
	}

	public void setAdvisementPic(String advisementPic) {
		this.advisementPic = advisementPic;
	}

	public String getApplicableCategory() {
		return applicableCategory;
	}

	public void setApplicableCategory(String applicableCategory) {
		this.applicableCategory = applicableCategory;
	}

	@Override
	public String toString() {
		// Prints only the fields declared here; inherited fields such as recordId and couponValue
		// are left out.
		return "CashAddValueCouponModel{" +
				"shareAddValue=" + shareAddValue +
				", totalIncrementCoupon=" + totalIncrementCoupon +
				", alreadyIncrementCoupon=" + alreadyIncrementCoupon +
				", totalIncrementValue=" + totalIncrementValue +
				", advisementPic='" + advisementPic + '\'' +
				", applicableCategory='" + applicableCategory + '\'' +
				", subTitle='" + subTitle + '\'' +
				'}';
	}
}

package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 购物车里的一个商品
 */
public class ShoppingCartGoodsInfoModel implements Serializable {

	private String itemCartId;
	private String localItemId;
	private String itemType;
	private String title;
	private String picUrl;
	private String skuProperty;
	private String memberPrice;
	private String itemNum;
	private String buyItemNum;
	private String limitItemNum;
	private String isOverLimitItemNum;
	private String storeCount;
	private String onSale;
	private String isPromotion;
	private String itemSaveAmount;
	private String taxRate;
	private boolean isChecked;
	/**
	 * 失效原因：1 库存不足，2 已下架，3 超过限购，4、5 由购物车页设置
	 */
	private int disabledType;
	private ShoppingCartCouponModel[] couponList;

	public String getItemCartId() {
		return itemCartId;
	}

	public String getLocalItemId() {
		return localItemId;
	}

	public String getItemType() {
		return itemType;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * 规格文本，如 "颜色:白色;尺码:M"
	 */
	public String getSkuProperty() {
		return skuProperty;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	/**
	 * 已购买的件数（用于限购）
	 */
	public int getBuyItemNum() {
		return ConvertUtil.toInt(buyItemNum);
	}

	/**
	 * 限购件数，0 为不限
	 */
	public int getLimitItemNum() {
		return ConvertUtil.toInt(limitItemNum);
	}

	public int getIsOverLimitItemNum() {
		return ConvertUtil.toInt(isOverLimitItemNum);
	}

	public String getStoreCount() {
		return storeCount;
	}

	public void setStoreCount(String storeCount) {
		this.storeCount = storeCount;
	}

	/**
	 * "0" 已下架
	 */
	public String getOnSale() {
		return onSale;
	}

	public int getIsPromotion() {
		return ConvertUtil.toInt(isPromotion);
	}

	public void setisPromotion(int isPromotion) {
		this.isPromotion = String.valueOf(isPromotion);
	}

	public String getItemSaveAmount() {
		return itemSaveAmount;
	}

	public double getTaxRate() {
		return ConvertUtil.toDouble(taxRate);
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getDisabledType() {
		return disabledType;
	}

	public void setDisabledType(int disabledType) {
		this.disabledType = disabledType;
	}

	public ShoppingCartCouponModel[] getCouponList() {
		return couponList;
	}

	@Override
	public String toString() {
		return "ShoppingCartGoodsInfoModel{" +
				"itemCartId='" + itemCartId + '\'' +
				", localItemId='" + localItemId + '\'' +
				", itemType='" + itemType + '\'' +
				", title='" + title + '\'' +
				", skuProperty='" + skuProperty + '\'' +
				", memberPrice='" + memberPrice + '\'' +
				", itemNum='" + itemNum + '\'' +
				", storeCount='" + storeCount + '\'' +
				", onSale='" + onSale + '\'' +
				", isChecked=" + isChecked +
				", disabledType=" + disabledType +
				", couponList=" + Arrays.toString(couponList) +
				'}';
	}
}

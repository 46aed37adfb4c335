/*
 * Holds the result of a cart calculation: item count, amounts, tax, total, a trade-type code, a
 * multi-item tip and the calculated cart items. The amounts stay as strings and are returned
 * unchanged, while the count and trade type are parsed to int each time they are read.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class ShoppingCartCalculateModel implements Serializable {

	private String itemNum;// 总数量
	private String itemTotalAmount;// 总金额
	private String taxAmount;// 税额
	private String totalAmount;// 总计
	private String itemTradeType;// 商品类型0:直邮商品 1:保税仓商品
	private String buyMultiItemTips;
	private ShoppingCartGoodsInfoModel[] cartItemList;

	public int getItemNum() {
		// Gives toIntOrDefault 0 as the default, unlike the plain toInt used for the trade type,
		// so the count has an explicit fallback.
		return ConvertUtil.toIntOrDefault(0, itemNum);
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public String getItemTotalAmount() {
		return itemTotalAmount;
	}

	public void setItemTotalAmount(String itemTotalAmount) {
		this.itemTotalAmount = itemTotalAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Returns the code described on the field as an int, parsed from the stored string on each
	 * call.
	 */
	public int getItemTradeType() {
		return ConvertUtil.toInt(itemTradeType);
	}

	public void setItemTradeType(String itemTradeType) {
		this.itemTradeType = itemTradeType;
	}

	public String getBuyMultiItemTips() {
		return buyMultiItemTips;
	}

	public void setBuyMultiItemTips(String buyMultiItemTips) {
		this.buyMultiItemTips = buyMultiItemTips;
	}

	public ShoppingCartGoodsInfoModel[] getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(ShoppingCartGoodsInfoModel[] cartItemList) {
		this.cartItemList = cartItemList;
	}
}

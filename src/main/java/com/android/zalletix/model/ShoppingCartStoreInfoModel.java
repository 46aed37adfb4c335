package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ShoppingCartStoreInfoModel implements Serializable {

	private List<ShoppingCartGoodsInfoModel> cartItemList;
	private boolean isChecked = false;
	private String itemTotalNum;// 总数量
	private String cartItemTradeType;// 购物车分类 0:直邮商品 1:自提商品
	private String cartItemTradeTypeTitle;
	private String itemTotalAmount;// 合计金额
	private String taxAmount;// 税额
	private String totalAmount;// 实际支付
	private String taxTips;// 税额计算说明
	private String buyMultiItemTips;
	/**
	 * DecimalFormat is not thread-safe, so this instance, shared by the three amount getters, must
	 * be used from one thread at a time.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public ShoppingCartStoreInfoModel() {
	}

	public List<ShoppingCartGoodsInfoModel> getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(List<ShoppingCartGoodsInfoModel> cartItemList) {
		this.cartItemList = cartItemList;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Gives toIntOrDefault 0 as the fallback for the total count.
	 */
	public int getItemTotalNum() {
		return ConvertUtil.toIntOrDefault(0, itemTotalNum);
	}

	public void setItemTotalNum(String itemTotalNum) {
		this.itemTotalNum = itemTotalNum;
	}

	public int getCartItemTradeType() {
		return ConvertUtil.toInt(cartItemTradeType);
	}

	public void setCartItemTradeType(String cartItemTradeType) {
		this.cartItemTradeType = cartItemTradeType;
	}

	public String getItemTotalAmount() {
		// For example, a stored "12.5" formats to "12.50" and "3.456" to "3.46". DecimalFormat
		// rounds HALF_EVEN by default, and the decimal separator follows the default locale.
		return df.format(ConvertUtil.toDouble(itemTotalAmount));
	}

	public void setItemTotalAmount(String itemTotalAmount) {
		this.itemTotalAmount = itemTotalAmount;
	}

	public String getTaxAmount() {
		return df.format(ConvertUtil.toDouble(taxAmount));
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getTotalAmount() {
		return df.format(ConvertUtil.toDouble(totalAmount));
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getCartItemTradeTypeTitle() {
		return cartItemTradeTypeTitle;
	}

	public void setCartItemTradeTypeTitle(String cartItemTradeTypeTitle) {
		this.cartItemTradeTypeTitle = cartItemTradeTypeTitle;
	}

	public String getTaxTips() {
		return taxTips;
	}

	public void setTaxTips(String taxTips) {
		this.taxTips = taxTips;
	}

	public String getBuyMultiItemTips() {
		return buyMultiItemTips;
	}

	public void setBuyMultiItemTips(String buyMultiItemTips) {
		this.buyMultiItemTips = buyMultiItemTips;
	}

}

/*
 * Top-level cart data: carts grouped by store in shoppingCartList, a flat cartItemList, the
 * business name and the cross-border settings. The cross-border flag is the only field with an int
 * setter; it is stored as its decimal string and parsed back by the getter.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class ShoppingCartModel implements Serializable {

	private ShoppingCartStoreInfoModel[] shoppingCartList;
	private ShoppingCartGoodsInfoModel[] cartItemList;

	private String businessName;//营销类型名称

	private String isCrossBorderBusiness;//是否允许跨境电商 0：不允许; 1：允许
	/**
	 * Both amounts start as "0", so a cart built without them reports zero instead of null;
	 * calling a setter with null still overwrites that.
	 */
	private String exemptionAmount = "0";//跨境电商免税金额
	private String maxCrossBorderProductAmount = "0";//跨境电商单品金额限制

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public int getIsCrossBorderBusiness(){
		return ConvertUtil.toInt(isCrossBorderBusiness);
	}

	/**
	 * Unlike the other setters this takes an int and stores String.valueOf of it, so 1 is kept as
	 * "1" and parsed again by toInt when read.
	 */
	public void setIsCrossBorderBusiness(int isCrossBorderBusiness){
		this.isCrossBorderBusiness = String.valueOf(isCrossBorderBusiness);
	}

	public String getExemptionAmount() {
		return exemptionAmount;
	}

	public void setExemptionAmount(String exemptionAmount) {
		this.exemptionAmount = exemptionAmount;
	}

	public String getMaxCrossBorderProductAmount() {
		return maxCrossBorderProductAmount;
	}

	public void setMaxCrossBorderProductAmount(String maxCrossBorderProductAmount) {
		this.maxCrossBorderProductAmount = maxCrossBorderProductAmount;
	}

	public ShoppingCartGoodsInfoModel[] getCartItemList() {
		return cartItemList;
	}

	public void setCartItemList(ShoppingCartGoodsInfoModel[] cartItemList) {
		this.cartItemList = cartItemList;
	}

	public ShoppingCartStoreInfoModel[] getShoppingCartList() {
		return shoppingCartList;
	}

	public void setShoppingCartList(ShoppingCartStoreInfoModel[] shoppingCartList) {
		this.shoppingCartList = shoppingCartList;
	}
}

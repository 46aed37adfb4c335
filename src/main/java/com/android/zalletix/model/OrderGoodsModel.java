/*
 * Holds one goods line of an order as Serializable fields that are all kept as strings exactly as
 * set. Text fields such as title, SKU and picture path come back unchanged. Counts, ids, flags and
 * prices are parsed through ConvertUtil into int or double on every get call. Setters store the
 * text without checking it, so nothing is parsed at set time. Instances share no state and the
 * methods need no call order.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 订单详情实体类
 */
public class OrderGoodsModel implements Serializable {

    private String title;
    private String localItemId;
    private String itemOrderId;
    private String storeId;
    private String productSKU;
    private String productPrice;
    private String originalPrice;
    private String num;
    private String seletedNum;
    private String returnNum;
    private String itemType;
    private String promotionId;

    /**
     * The "0.00" default gives getCouponDiscountFee a value to parse when its setter is never
     * called; avgCouponDiscountFee below starts the same way.
     */
    private String couponDiscountFee = "0.00";

    private String avgCouponDiscountFee = "0.00";//优惠券平摊金额
    private String picPath;//商品图片

    private String isFreeShipping;//是否免运费



    private String discountTag;//优惠类型

    public String getDiscountTag() {

        return discountTag;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    /**
     * Returns the flag as an int, not a boolean, so callers test it against numbers; the string is
     * parsed again on each call.
     */
    public int getIsFreeShipping() {
        return ConvertUtil.toInt(isFreeShipping);
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    /**
     * Each id, type and count getter parses its stored text anew, so the same string in gives the
     * same number out, and no parsed value is cached.
     */
    public int getStoreId() {
        return ConvertUtil.toInt(storeId);
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public int getPromotionId() {
        return ConvertUtil.toInt(promotionId);
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public int getItemType() {
        return ConvertUtil.toInt(itemType);
    }

    /**
     * This count is stored apart from num and returnNum; nothing in this class keeps the three
     * counts consistent with one another.
     */
    public int getSeletedNum() {
        return ConvertUtil.toInt(seletedNum);
    }

    public void setSeletedNum(String seletedNum) {
        this.seletedNum = seletedNum;
    }

    public void setItemType(String itemType) {

        this.itemType = itemType;
    }

    /**
     * Prices come back as double, so a stored "19.90" reads as 19.9, and sums of such values carry
     * binary floating-point rounding.
     */
    public double getOriginalPrice() {
        return ConvertUtil.toDouble(originalPrice);
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }


    public String getItemOrderId() {
        return itemOrderId;
    }

    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }

    public int getReturnNum() {
        return ConvertUtil.toInt(returnNum);
    }

    public void setReturnNum(String returnNum) {
        this.returnNum = returnNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public double getProductPrice() {

        return ConvertUtil.toDouble(productPrice);
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getNum() {
        return ConvertUtil.toInt(num);
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The stored amount is parsed on every call, like the prices; a value set as "5" reads back as
     * 5.0.
     */
    public double getCouponDiscountFee() {
        return ConvertUtil.toDouble(couponDiscountFee);
    }

    public void setCouponDiscountFee(String couponDiscountFee) {
        this.couponDiscountFee = couponDiscountFee;
    }

    public double getAvgCouponDiscountFee() {
        return ConvertUtil.toDouble(avgCouponDiscountFee);
    }

    public void setAvgCouponDiscountFee(String avgCouponDiscountFee) {
        this.avgCouponDiscountFee = avgCouponDiscountFee;
    }


    /**
     * Prints the raw stored strings, not the parsed numbers. It leaves out storeId, itemType,
     * promotionId, isFreeShipping and discountTag, so those fields do not show in this text.
     */
    @Override
    public String toString() {
        return "OrderGoodsModel [picPath=" + picPath + ", title=" + title
                + ", localItemId=" + localItemId + ", itemOrderId="
                + itemOrderId + ", productSKU=" + productSKU
                + ", productPrice=" + productPrice + ", originalPrice="
                + originalPrice + ", num=" + num + ", seletedNum=" + seletedNum
                + ", returnNum=" + returnNum + ", couponDiscountFee="
                + couponDiscountFee + ", avgCouponDiscountFee="
                + avgCouponDiscountFee + "]";
    }
}

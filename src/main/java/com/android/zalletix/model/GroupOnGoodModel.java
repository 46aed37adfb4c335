/*
 * Holds one item line of a group. Store id, prices, status, item id, quantity, picture url, SKU
 * and title are stored as strings. memberPrice and price are parsed to double and itemStatus to
 * int on each read through ConvertUtil. The remaining values are returned as stored. The class is
 * Serializable and holds only String fields.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class GroupOnGoodModel implements Serializable{

    private String storeId;
    private String memberPrice;
    private String price;
    private String itemStatus;
    private String localItemId;
    /**
     * Quantity stays a raw string; unlike the prices, nothing converts it.
     */
    private String num;
    private String picUrl;
    private String productSKU;
    private String title;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Returned as the raw string, while GoodsModel.getStoreId parses its own storeId to int.
     */
    public String getStoreId() {
        return storeId;
    }

    public double getMemberPrice() {
        return ConvertUtil.toDouble(memberPrice);
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * Parsed on every call; the stored string is never replaced by the parsed value.
     */
    public double getPrice() {
        return ConvertUtil.toDouble(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Status code parsed to int on read, matching GoodsModel.getItemStatus.
     */
    public int getItemStatus() {
        return ConvertUtil.toInt(itemStatus);
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}

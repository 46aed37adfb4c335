/*
 * Header data for the home page: the business, the guide and the store, the counts couponNum,
 * dynmaicNum, shopActiveNum and signPointNum, and a list of hot store activities. All scalar
 * fields are Strings. guiderId, storeId and every count are parsed to int by ConvertUtil on each
 * read, while names, logos, background and distance are returned as stored. Nothing is
 * initialised, so the text getters and the list return null until set.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.util.ArrayList;

/**
 * <p>
 * 首页头部的Model
 * </p>
 */
public class HomeHeadModel {

    /**
     * businessId stays a String, while guiderId and storeId below are exposed as int, so the three
     * ids are compared in different ways.
     */
    private String businessId;//商家id
    private String businessLogo;
    private String businessName;
    private String guiderId;
    private String storeId;
    private String couponNum;
    /**
     * Distance is returned as stored text, with no parsing or unit conversion here.
     */
    private String distance;
    private String dynmaicNum;
    private String guiderBack;//导购的背景图
    private String guiderLogo;
    private String guiderNick;
    private String storeName;
    private String shopActiveNum;
    private String signPointNum;
    /**
     * Typed as ArrayList rather than List, so setHotStoreActiveList accepts only ArrayList
     * instances; the getter returns the same reference.
     */
    private ArrayList<ArticleInfoModel> hotStoreActiveList;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * This follows the same pattern as GuideModel, where getGuiderId likewise parses text to int.
     */
    public int getGuiderId() {
        return ConvertUtil.toInt(guiderId);
    }

    public void setGuiderId(String guiderId) {
        this.guiderId = guiderId;
    }

    public int getStoreId() {
        return ConvertUtil.toInt(storeId);
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Counts are parsed from text on every call, so a setter that stores new text changes the next
     * read.
     */
    public int getCouponNum() {
        return ConvertUtil.toInt(couponNum);
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getDynmaicNum() {
        return ConvertUtil.toInt(dynmaicNum);
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setDynmaicNum(String dynmaicNum) {
        this.dynmaicNum = dynmaicNum;
    }

    public String getGuiderBack() {
        return guiderBack;
    }

    public void setGuiderBack(String guiderBack) {
        this.guiderBack = guiderBack;
    }

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public void setGuiderLogo(String guiderLogo) {
        this.guiderLogo = guiderLogo;
    }

    public String getGuiderNick() {
        return guiderNick;
    }

    public void setGuiderNick(String guiderNick) {
        this.guiderNick = guiderNick;
    }

    public int getShopActiveNum() {
        return ConvertUtil.toInt(shopActiveNum);
    }

    public void setShopActiveNum(String shopActiveNum) {
        this.shopActiveNum = shopActiveNum;
    }

    public int getSignPointNum() {
        return ConvertUtil.toInt(signPointNum);
    }

    public void setSignPointNum(String signPointNum) {
        this.signPointNum = signPointNum;
    }

    public ArrayList<ArticleInfoModel> getHotStoreActiveList() {
        return hotStoreActiveList;
    }

    public void setHotStoreActiveList(ArrayList<ArticleInfoModel> hotStoreActiveList) {
        this.hotStoreActiveList = hotStoreActiveList;
    }
}

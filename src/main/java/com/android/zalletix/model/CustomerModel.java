/*
 * Holds one customer's account and session data: identity, shop, tokens, location, customer
 * branding, guide details and registration time. Most String fields start as "" rather than null,
 * so their getters return empty text until set. userid, customerId, registerTime, guideModel and
 * the two active flags start as null. The user id, the customer id and both active flags are
 * stored as text and handed to ConvertUtil on each read to return an int. The class does not
 * implement Serializable.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

/**
 * 用户
 */
public class CustomerModel {
    /**
     * With no default, getUserId passes null to ConvertUtil until setUserId runs.
     */
    private String userid;                         // -1 未登录
    private String shopid = "";                    //用户所在门店 id
    private String usernick = "";
    private String topuserid = "";
    private String name = "";
    private String mobile = "";
    private String gender = "";
    private String refreshtoken = "";
    private String accesstoken = "";
    /**
     * Unlike its neighbours, this starts with a fixed non-empty default and keeps it until setCode
     * replaces it.
     */
    private String code = "examplecorp";
    private String session = "";
    private String logourl = "";
    private String authenticated = "";
    private String shopFrom = "";
    private String provice = "";
    private String city = "";
    private String area = "";
    private String tmallShopName = "";
    /**
     * Unlike customerName and customerLogo, this has no default, so getCustomerId parses null
     * until it is set.
     */
    private String customerId;
    private String customerName = "";
    private String customerLogo = "";
    /**
     * Returned as a String by getIsShareTips, so checks must compare the text with "1" or "0".
     */
    private String isShareTips = "0";// 1:不再显示
    private String password = "";
    private String appLogo = "";
    /**
     * No default, so getRegisterTime returns null until set.
     */
    private String registerTime;//注册时间

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Stored and returned as the same object reference, and printed in toString through its own
     * toString.
     */
    private GuideModel guideModel;
    private String isBusinessActive;
    private String isGuiderActive;

    /**
     * 获得app Logo
     */
    public String getAppLogo() {
        return appLogo;
    }

    /**
     * 设置app Logo
     */
    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * isBusinessActive and isGuiderActive are each parsed to int on every call, while their
     * setters take text.
     */
    public int getIsBusinessActive() {
        return ConvertUtil.toInt(isBusinessActive);
    }

    public void setIsBusinessActive(String isBusinessActive) {
        this.isBusinessActive = isBusinessActive;
    }

    public int getIsGuiderActive() {
        return ConvertUtil.toInt(isGuiderActive);
    }

    public void setIsGuiderActive(String isGuiderActive) {
        this.isGuiderActive = isGuiderActive;
    }

    public GuideModel getGuideModel() {
        return guideModel;
    }

    public void setGuideModel(GuideModel guideModel) {
        this.guideModel = guideModel;
    }

    public int getCustomerId() {
        return ConvertUtil.toInt(customerId);
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerLogo() {
        return customerLogo;
    }

    public void setCustomerLogo(String customerLogo) {
        this.customerLogo = customerLogo;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The accessors use camel case (getUserId, getShopId, getUserNick, getTopUserId) while the
     * fields are lowercase, so code that reads fields by name must use the lowercase forms.
     */
    public int getUserId() {
        return ConvertUtil.toInt(userid);
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getShopId() {
        return shopid;
    }

    public void setShopId(String shopid) {
        this.shopid = shopid;
    }

    public String getUserNick() {
        return usernick;
    }

    public void setUserNick(String usernick) {
        this.usernick = usernick;
    }

    public String getTopUserId() {
        return topuserid;
    }

    public void setTopUserId(String topuserid) {
        this.topuserid = topuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Both tokens default to "", so an unset token reads as empty text rather than null, and
     * emptiness checks, not null checks, detect it.
     */
    public String getRefreshToken() {
        return refreshtoken;
    }

    public void setRefreshToken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public String getAccessToken() {
        return accesstoken;
    }

    public void setAccessToken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(String authenticated) {
        this.authenticated = authenticated;
    }

    public String getShopFrom() {
        return shopFrom;
    }

    public void setShopFrom(String shopFrom) {
        this.shopFrom = shopFrom;
    }

    public String getIsShareTips() {
        return isShareTips;
    }

    public void setIsShareTips(String isShareTips) {
        this.isShareTips = isShareTips;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints the raw field text, so ids and flags appear as stored rather than parsed, and
     * guideModel appears through its own toString.
     */
    @Override
    public String toString() {
        return "CustomerModel [userid=" + userid + ", shopid=" + shopid + ", usernick=" + usernick + ", topuserid="
                + topuserid + ", name=" + name + ", mobile=" + mobile + ", gender=" + gender + ", refreshtoken="
                + refreshtoken + ", accesstoken=" + accesstoken + ", code=" + code + ", session=" + session
                + ", logourl=" + logourl + ", authenticated=" + authenticated + ", shopFrom=" + shopFrom
                + ", provice=" + provice + ", city=" + city + ", area=" + area + ", tmallShopName=" + tmallShopName
                + ", customerId=" + customerId + ", customerName=" + customerName + ", customerLogo=" + customerLogo
                + ", isShareTips=" + isShareTips + ", password=" + password + ", appLogo=" + appLogo + ", guideModel="
                + guideModel + ", isBusinessActive=" + isBusinessActive + ", isGuiderActive=" + isGuiderActive + "]";
    }

}

/*
 * Parcelable holder for a shopping guide's profile: the guide's own shop (logo, id, name, code,
 * notice, background), the physical store, the guide's nickname, logo and background, and the
 * owning business. Getters and setters read and write the String fields directly, except
 * getGuiderId, which parses its text to int through ConvertUtil. writeToParcel and the Parcel
 * constructor move all 17 fields in one fixed order, and CREATOR lets the platform rebuild
 * instances from a Parcel.
 */
package com.android.zalletix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarix.module.util.ConvertUtil;

/**
 * <p>导购model</p>
 */
public class GuideModel implements Parcelable {
    /**
     * This is the only field without an empty-string default, so it stays null until setGuiderId
     * or the Parcel constructor assigns it.
     */
    private String guiderId;
    //导购小店logo
    private String guiderShopLogo = "";
    //导购小店id
    private String guiderShopID = "";
    //导购小店名称
    private String guiderShopName = "";
    //导购小店二维码
    private String guiderCode = "";
    //导购小店公告
    private String guiderShopNotice = "";
    //导购小店背景图片
    private String guiderShopBack = "";
    //门店id
    private String storeId = "";
    //门店名
    private String storeName = "";
    //导购公告
    private String guiderNotice = "";
    // logo
    private String guiderLogo = "";
    //导购昵称
    private String guiderNick = "";
    //背景图片
    private String guiderBack = "";
    //所属商家
    private String businessId = "";
    /**
     * Like the fields above, these start as empty strings, so a freshly built model returns ""
     * rather than null from their getters until a setter stores null.
     */
    private String businessName = "";
    private String businessLogo = "";
    private String businessCode = "";

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getGuiderNotice() {
        return guiderNotice;
    }

    public void setGuiderNotice(String guiderNotice) {
        this.guiderNotice = guiderNotice;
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

    public String getGuiderBack() {
        return guiderBack;
    }

    public void setGuiderBack(String guiderBack) {
        this.guiderBack = guiderBack;
    }

    /**
     * There is no String getter for guiderId; besides this parse, the raw text is reachable only
     * through writeToParcel, and each call parses it afresh.
     */
    public int getGuiderId() {
        return ConvertUtil.toInt(guiderId);
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setGuiderId(String guiderId) {
        this.guiderId = guiderId;
    }

    public String getGuiderShopLogo() {
        return guiderShopLogo;
    }

    public void setGuiderShopLogo(String guiderShopLogo) {
        this.guiderShopLogo = guiderShopLogo;
    }

    public String getGuiderShopID() {
        return guiderShopID;
    }

    public void setGuiderShopID(String guiderShopID) {
        this.guiderShopID = guiderShopID;
    }

    public String getGuiderShopName() {
        return guiderShopName;
    }

    public void setGuiderShopName(String guiderShopName) {
        this.guiderShopName = guiderShopName;
    }

    public String getGuiderCode() {
        return guiderCode;
    }

    public void setGuiderCode(String guiderCode) {
        this.guiderCode = guiderCode;
    }

    public String getGuiderShopNotice() {
        return guiderShopNotice;
    }

    public void setGuiderShopNotice(String guiderShopNotice) {
        this.guiderShopNotice = guiderShopNotice;
    }

    public String getGuiderShopBack() {
        return guiderShopBack;
    }

    public void setGuiderShopBack(String guiderShopBack) {
        this.guiderShopBack = guiderShopBack;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Required static Parcelable factory. createFromParcel delegates to the protected constructor
     * so the read order lives in one place, and newArray supplies typed arrays of the requested
     * size.
     */
    public static final Creator<GuideModel> CREATOR = new Creator<GuideModel>() {
        @Override
        public GuideModel createFromParcel(Parcel source) {
            return new GuideModel(source);
        }

        @Override
        public GuideModel[] newArray(int size) {
            return new GuideModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in declaration order. The Parcel constructor must read them
     * back in exactly this order, because a Parcel carries no field names and a swapped pair would
     * silently put values in the wrong fields. guiderId is written as its raw text, not the parsed
     * int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guiderId);
        dest.writeString(this.guiderShopLogo);
        dest.writeString(this.guiderShopID);
        dest.writeString(this.guiderShopName);
        dest.writeString(this.guiderCode);
        dest.writeString(this.guiderShopNotice);
        dest.writeString(this.guiderShopBack);
        dest.writeString(this.storeId);
        dest.writeString(this.storeName);
        dest.writeString(this.guiderNotice);
        dest.writeString(this.guiderLogo);
        dest.writeString(this.guiderNick);
        dest.writeString(this.guiderBack);
        dest.writeString(this.businessId);
        dest.writeString(this.businessName);
        dest.writeString(this.businessLogo);
        dest.writeString(this.businessCode);
    }

    /**
     * No-argument constructor for code that fills the model through setters.
     */
    public GuideModel() {
    }

    /**
     * Reads the 17 strings in the same order writeToParcel wrote them, so any field added to one
     * method must be added at the same position in the other. Values read here, including null,
     * replace the empty-string defaults.
     */
    protected GuideModel(Parcel in) {
        this.guiderId = in.readString();
        this.guiderShopLogo = in.readString();
        this.guiderShopID = in.readString();
        this.guiderShopName = in.readString();
        this.guiderCode = in.readString();
        this.guiderShopNotice = in.readString();
        this.guiderShopBack = in.readString();
        this.storeId = in.readString();
        this.storeName = in.readString();
        this.guiderNotice = in.readString();
        this.guiderLogo = in.readString();
        this.guiderNick = in.readString();
        this.guiderBack = in.readString();
        this.businessId = in.readString();
        this.businessName = in.readString();
        this.businessLogo = in.readString();
        this.businessCode = in.readString();
    }
}

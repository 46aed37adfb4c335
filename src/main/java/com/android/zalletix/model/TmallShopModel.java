/*
 * Shop data passed between Android components as a Parcelable. writeToParcel writes seven string
 * fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Any new field must be written and read at the same position in both, or
 * later values shift into the wrong fields. localItemUrl is never written to the parcel, so it is
 * null after unparceling. storeId and isAdd are kept as text and parsed to int on read, while
 * tmallShopId is returned as the raw string.
 */
package com.android.zalletix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylarix.module.util.ConvertUtil;

import java.util.List;

public class TmallShopModel implements Parcelable {

    private String tmallShopName;

    private String tmallShopLogo;

    private String shopCode;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getTmallShopSignature() {
        return tmallShopSignature;
    }

    public void setTmallShopSignature(String tmallShopSignature) {
        this.tmallShopSignature = tmallShopSignature;
    }

    private String tmallShopSignature;

    private String tmallShopId;

    private String isAdd;

    private List<String> localItemUrl;

    private String storeId;

    public int getStoreId() {
        return ConvertUtil.toInt(storeId);
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public TmallShopModel() {
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getTmallShopLogo() {
        return tmallShopLogo;
    }

    public void setTmallShopLogo(String tmallShopLogo) {
        this.tmallShopLogo = tmallShopLogo;
    }

    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public int getIsAdd() {
        return ConvertUtil.toInt(isAdd);
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public List<String> getLocalItemUrl() {
        return localItemUrl;
    }

    public void setLocalItemUrl(List<String> localItemUrl) {
        this.localItemUrl = localItemUrl;
    }

    /**
     * Required by the Parcelable contract: createFromParcel rebuilds an instance from a parcel,
     * and newArray allocates typed arrays of the given size.
     */
    public static final Creator<TmallShopModel> CREATOR = new Creator<TmallShopModel>() {
        @Override
        public TmallShopModel[] newArray(int size) {
            return new TmallShopModel[size];

        }

        @Override
        public TmallShopModel createFromParcel(Parcel source) {
            return new TmallShopModel(source);
        }

    };

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tmallShopName);
        dest.writeString(this.tmallShopLogo);
        dest.writeString(this.tmallShopSignature);
        dest.writeString(this.tmallShopId);
        dest.writeString(this.isAdd);
        dest.writeString(this.shopCode);
        dest.writeString(this.storeId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: name, logo, signature, id, isAdd, shop code,
     * store id. localItemUrl is not read, so it stays null.
     */
    private TmallShopModel(Parcel source) {
        this.tmallShopName = source.readString();
        this.tmallShopLogo = source.readString();
        this.tmallShopSignature = source.readString();
        this.tmallShopId = source.readString();
        this.isAdd = source.readString();
        this.shopCode = source.readString();
        this.storeId = source.readString();
    }
}

package com.android.zalletix.model;

import com.amap.api.maps2d.model.LatLng;
import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 收货地址
 *
 */
public class AddressModel implements Serializable, Comparable<AddressModel>{

    private String cardNativePic;
    private String deliveryId;
    private String receiverName;
    private String receiverMobile;
    /**
     * Each region level is kept as a name plus a code with separate setters, so a caller must set
     * both to keep them matching.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    /**
     * 所选地址
     */
    private String regionName;
    /**
     * 所选地址code
     */
    private String regionCode;
    private String detailAdress;

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Unlike isDefault, which is stored as text and parsed, this flag is a plain int, so the
     * getter returns exactly what was set.
     */
    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * 默认地址 1:默认 0 ：非
     */
    private String isDefault;
    /**
     * 地址有选中 显示选中框 1:选中
     */
    private int isSelected;

    /**
     * latLng is a separate coordinate object; getLatitude and getLongitude read the string fields
     * instead, so a caller that sets only latLng does not change what those getters return.
     */
    private LatLng latLng;
    private String latitude;
    private String longitude;

    /**
     * 是否支持跨境购 0:不支持 1：支持
     */
    private String isCrossBorderBusiness;

    /***跨境购实名认证**/
    /***真实姓名**/
    private String realName;
    /***身份证号**/
    private String cardNo;
    /***身份证正面**/
    private String cardPositivePic;

    /**
     * Stores the id as the string received but returns it parsed through ConvertUtil.toInt, so
     * getter and setter types differ; copying an id into another model means turning the int back
     * into text.
     */
    public int getDeliveryId() {
        return ConvertUtil.toInt(deliveryId);
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getIsDefault() {
        return ConvertUtil.toInt(isDefault);
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
    public String getCardNativePic() {
        return cardNativePic;
    }

    public void setCardNativePic(String cardNativePic) {
        this.cardNativePic = cardNativePic;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardPositivePic() {
        return cardPositivePic;
    }

    public void setCardPositivePic(String cardPositivePic) {
        this.cardPositivePic = cardPositivePic;
    }

    public String getRealName() {
        return realName;
    }

    public String getDetailAdress() {
        return detailAdress;
    }

    public void setDetailAdress(String detailAdress) {
        this.detailAdress = detailAdress;
    }

    /**
     * Parsed from the stored string on each call rather than cached, so a later setLatitude takes
     * effect at once.
     */
    public double getLatitude() {
        return ConvertUtil.toDouble(latitude);
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getIsCrossBorderBusiness() {
        return ConvertUtil.toInt(isCrossBorderBusiness);
    }

    public void setIsCrossBorderBusiness(String isCrossBorderBusiness) {
        this.isCrossBorderBusiness = isCrossBorderBusiness;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getLongitude() {
        return ConvertUtil.toDouble(longitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 默认地址排在前面
     */
    @Override
    public int compareTo(AddressModel model) {
        // Subtracts this address's flag from the other's, so with flags 0 and 1 a default address
        // compares lower and sorts first: this=1 and other=0 gives 0-1 = -1. Equal flags give 0,
        // so a stable sort such as Collections.sort keeps those addresses in their existing order.
        return ConvertUtil.toInt(model.isDefault) - ConvertUtil.toInt(isDefault);
    }

    @Override
    public String toString() {
        // Prints the raw stored strings, so the id, flags and coordinates appear as received,
        // before any numeric conversion.
        return "AddressModel{" +
                "cardNativePic='" + cardNativePic + '\'' +
                ", deliveryId=" + deliveryId +
                ", receiverName='" + receiverName + '\'' +
                ", receiverMobile='" + receiverMobile + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", regionCode='" + regionCode + '\'' +
                ", detailAdress='" + detailAdress + '\'' +
                ", isDefault=" + isDefault +
                ", latLng=" + latLng +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isCrossBorderBusiness=" + isCrossBorderBusiness +
                ", realName='" + realName + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardPositivePic='" + cardPositivePic + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}

/*
 * Holds the detail of one group. Every scalar value is a String returned exactly as stored, with
 * no ConvertUtil parsing, so counts, prices and times must be converted by whoever reads them. Two
 * lists are also held: participant entries, as nested CustomerModel objects carrying only a
 * picture url, and the group's items as GroupOnGoodModel. Several separate status strings exist
 * side by side, and nothing here keeps them consistent.
 */
package com.android.zalletix.model;

import java.util.List;

public class GroupOnDetailModel {

    private String endTime;
    private String groupActivityId;
    private String groupDetailId;
    private String groupNo;
    private String groupNum;
    private String groupNumLabel;
    private String groupPrice;
    private String groupStatusContent;
    /**
     * One of several independent status strings, alongside groupStatusContent, groupActivityStatus
     * and groupDetailStatus; setting one does not touch the others.
     */
    private String groupStauts;
    private String groupStautsLabel;
    private String orderId;
    /**
     * Times are stored as strings; no parsing or comparison with endTime happens in this class.
     */
    private String serverTime;
    /**
     * surplusNum and surplusNumLabel are set independently, so updating the count does not refresh
     * its label; the same holds for groupNum and groupNumLabel.
     */
    private String surplusNum;
    private String surplusNumLabel;
    private String total;
    private String tmallShopId;
    private String groupActivityNum;
    private String groupActivityStatus;
    private String groupDetailStatus;

    /**
     * Entries carry only a picture url through the nested CustomerModel, not the fuller
     * GroupOnCustomerModel.
     */
    private List<CustomerModel> groupCustomerList;

    /**
     * Stored and returned by reference; null until setItemList is called.
     */
    private List<GroupOnGoodModel> itemList;


    public String getGroupDetailStatus() {
        return groupDetailStatus;
    }

    public void setGroupDetailStatus(String groupDetailStatus) {
        this.groupDetailStatus = groupDetailStatus;
    }



    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getGroupActivityNum() {
        return groupActivityNum;
    }

    public void setGroupActivityNum(String groupActivityNum) {
        this.groupActivityNum = groupActivityNum;
    }

    public String getGroupActivityStatus() {
        return groupActivityStatus;
    }

    public void setGroupActivityStatus(String groupActivityStatus) {
        this.groupActivityStatus = groupActivityStatus;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public List<CustomerModel> getGroupCustomerList() {
        return groupCustomerList;
    }

    public void setGroupCustomerList(List<CustomerModel> groupCustomerList) {
        this.groupCustomerList = groupCustomerList;
    }

    public String getGroupDetailId() {
        return groupDetailId;
    }

    public void setGroupDetailId(String groupDetailId) {
        this.groupDetailId = groupDetailId;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getGroupNumLabel() {
        return groupNumLabel;
    }

    public void setGroupNumLabel(String groupNumLabel) {
        this.groupNumLabel = groupNumLabel;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getGroupStatusContent() {
        return groupStatusContent;
    }

    public void setGroupStatusContent(String groupStatusContent) {
        this.groupStatusContent = groupStatusContent;
    }

    public String getGroupStauts() {
        return groupStauts;
    }

    public void setGroupStauts(String groupStauts) {
        this.groupStauts = groupStauts;
    }

    public String getGroupStautsLabel() {
        return groupStautsLabel;
    }

    public void setGroupStautsLabel(String groupStautsLabel) {
        this.groupStautsLabel = groupStautsLabel;
    }

    public List<GroupOnGoodModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<GroupOnGoodModel> itemList) {
        this.itemList = itemList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getSurplusNumLabel() {
        return surplusNumLabel;
    }

    public void setSurplusNumLabel(String surplusNumLabel) {
        this.surplusNumLabel = surplusNumLabel;
    }

    /**
     * Returned raw here, whereas FuVoucherReceiveDetailModel and GoodsCategoryModel parse their
     * total to int.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Static nested, so it can be created without a GroupOnDetailModel instance, unlike the inner
     * classes FuReceive and CategoryModel.
     */
    public static class CustomerModel {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

}

/*
 * Mutable bean for one group-buy entry that is tied to an order and a shop, with the goods in that
 * group held as a list of GroupOnGoodModel. Every scalar field is a String, and every getter
 * returns it unconverted, so numeric-looking values such as groupNum or groupPrice must be parsed
 * by the caller. GroupOnModel, by contrast, converts price and status when they are read. No field
 * is initialised, so each getter returns null until its setter runs.
 */
package com.android.zalletix.model;

import java.util.List;

public class GroupOnItemModel {
    private String groupDetailStatus;
    private String groupActivityId;
    private String groupDetailId;
    private String groupNum;
    private String groupNumLabel;
    private String groupPrice;
    private String groupStatus;
    /**
     * This label sits beside groupStatus as a separate String, so setting one does not update the
     * other.
     */
    private String groupStautsLabel;
    private String orderId;
    private String tmallShopId;
    private String tmallShopName;
    private List<GroupOnGoodModel> itemList;

    public String getGroupDetailStatus() {
        return groupDetailStatus;
    }

    public void setGroupDetailStatus(String groupDetailStatus) {
        this.groupDetailStatus = groupDetailStatus;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public String getGroupDetailId() {
        return groupDetailId;
    }

    public void setGroupDetailId(String groupDetailId) {
        this.groupDetailId = groupDetailId;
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

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupStautsLabel() {
        return groupStautsLabel;
    }

    public void setGroupStautsLabel(String groupStautsLabel) {
        this.groupStautsLabel = groupStautsLabel;
    }

    /**
     * Returns the same list reference that setItemList stored, so changes made through it are
     * visible in this object; it is null if never set.
     */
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

    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }
}

/*
 * Serializable group-buy summary whose fields all arrive as Strings. getGroupPrice and
 * getGroupStatus parse their text into a double through ConvertUtil on every call, while the other
 * getters return the stored text or list unchanged.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class GroupOnModel implements Serializable{
    private String groupActivityId;
    private String groupId;
    private String groupNum;
    private String groupNumLabel;
    private String groupPrice;
    private String groupStatus;
    private List<GroupOnGoodModel> itemList;

    public List<GroupOnGoodModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<GroupOnGoodModel> itemList) {
        this.itemList = itemList;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    /**
     * Parsed anew from the stored text on each read, so the setter and getter differ in type and a
     * later setGroupPrice shows up at once.
     */
    public double getGroupPrice() {
        return  ConvertUtil.toDouble(groupPrice);
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    /**
     * Status is exposed as a double rather than an int, so callers that compare it against codes
     * are comparing floating-point values.
     */
    public double getGroupStatus() {
        return  ConvertUtil.toDouble(groupStatus);
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }
}

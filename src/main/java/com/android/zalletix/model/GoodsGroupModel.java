/*
 * Represents a selectable first-level group that owns a list of GoodsChildModel children. Two
 * accessor pairs, the brand-list pair and the children pair, read and write the same
 * secondLevelList field. getChildrenCount and getChildItem index into that field. The group's
 * checked flag is separate from its children's flags, and toggling one changes nothing in the
 * others.
 */
package com.android.zalletix.model;

import java.util.List;

public class GoodsGroupModel {

    private String total;
    private String firstLevelName;
    private String firstLevelId;
    /**
     * Shared by getBrandList/setBrandList and getChildren/setChildren; a set through either pair
     * replaces the list seen by both.
     */
    private List<GoodsChildModel> secondLevelList;
    private boolean isChecked = false;

    /**
     * Returned as the raw string, with no numeric conversion.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFirstLevelName() {
        return firstLevelName;
    }

    public void setFirstLevelName(String firstLevelName) {
        this.firstLevelName = firstLevelName;
    }

    public String getFirstLevelId() {
        return firstLevelId;
    }

    public void setFirstLevelId(String firstLevelId) {
        this.firstLevelId = firstLevelId;
    }

    public List<GoodsChildModel> getBrandList() {
        return secondLevelList;
    }

    public void setBrandList(List<GoodsChildModel> brandList) {
        this.secondLevelList = brandList;
    }

    public List<GoodsChildModel> getChildren() {
        return secondLevelList;
    }

    public void setChildren(List<GoodsChildModel> children) {
        this.secondLevelList = children;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void toggle() {
        isChecked = !isChecked;
    }

    /**
     * Calls size() on the field directly, so the list must be set first; on a null list this
     * throws NullPointerException.
     */
    public int getChildrenCount(){
        return secondLevelList.size();
    }

    /**
     * childPosition must lie in 0 to getChildrenCount()-1; outside that range List.get throws
     * IndexOutOfBoundsException, for example index 3 on a list of three.
     */
    public GoodsChildModel getChildItem(int childPosition){
        return secondLevelList.get(childPosition);
    }

    @Override
    public String toString() {
        return "GoodsGroupModel{" +
                "total='" + total + '\'' +
                ", firstLevelName='" + firstLevelName + '\'' +
                ", firstLevelId='" + firstLevelId + '\'' +
                ", secondLevelList=" + secondLevelList +
                ", isChecked=" + isChecked +
                '}';
    }
}

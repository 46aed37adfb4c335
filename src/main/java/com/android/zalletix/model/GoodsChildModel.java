/*
 * One selectable second-level category item with a picture url, a name, an id and a checked flag
 * that starts false and can be set directly or flipped.
 */
package com.android.zalletix.model;

public class GoodsChildModel {

    private String picUrl;
    private String secondLevelName;
    private String secondLevelId;
    /**
     * Selection state of this item alone; GoodsGroupModel keeps its own flag and nothing here
     * links the two.
     */
    private boolean isChecked = false;


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSecondLevelName() {
        return secondLevelName;
    }

    public void setSecondLevelName(String secondLevelName) {
        this.secondLevelName = secondLevelName;
    }

    public String getSecondLevelId() {
        return secondLevelId;
    }

    public void setSecondLevelId(String secondLevelId) {
        this.secondLevelId = secondLevelId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Flips the current state, so two calls in a row return it to where it began.
     */
    public void toggle() {
        isChecked = !isChecked;
    }

    /**
     * Includes the checked state, so two items with equal data but different selection print
     * differently.
     */
    @Override
    public String toString() {
        return "GoodsChildModel{" +
                "picUrl='" + picUrl + '\'' +
                ", secondLevelName='" + secondLevelName + '\'' +
                ", secondLevelId='" + secondLevelId + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}

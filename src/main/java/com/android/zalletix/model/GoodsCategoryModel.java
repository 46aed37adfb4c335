/*
 * Models a two-level category tree. A first level has a name, an id and a count, and holds a list
 * of inner CategoryModel entries for its second level, each with a picture url, a name and an id.
 * Only total is converted, to int through ConvertUtil; every other value is returned as stored.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.util.List;

public class GoodsCategoryModel{

    private String total;
    private String firstLevelName;
    private String firstLevelId;
    private List<CategoryModel> secondLevelList;

    /**
     * Parsed on every read. GoodsGroupModel keeps a field of the same name but returns it as a raw
     * string.
     */
    public int getTotal() {
        return ConvertUtil.toInt(total);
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

    /**
     * The list is returned by reference and stays null until setSecondLevelList is called.
     */
    public List<CategoryModel> getSecondLevelList() {
        return secondLevelList;
    }

    public void setSecondLevelList(List<CategoryModel> secondLevelList) {
        this.secondLevelList = secondLevelList;
    }

    /**
     * An inner, non-static class, so each instance is bound to an enclosing GoodsCategoryModel and
     * must be created from one. It carries the same three fields as GoodsChildModel but has no
     * checked state.
     */
    public class CategoryModel {

        private String picUrl;
        private String secondLevelName;
        private String secondLevelId;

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
    }
}

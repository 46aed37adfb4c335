/*
 * Groups GoodsAllBrandModel entries under a shared firstLetters key. It provides plain accessors
 * and a toString that prints the key and the list.
 */
package com.android.zalletix.model;

import java.util.List;

public class GroupBrandModel {

    private String firstLetters;

    /**
     * Stored and returned by reference; the list's own toString supplies the entries in toString
     * below.
     */
    private List<GoodsAllBrandModel> sortModels;

    public String getFirstLetters() {
        return firstLetters;
    }

    public void setFirstLetters(String firstLetters) {
        this.firstLetters = firstLetters;
    }

    public List<GoodsAllBrandModel> getSortModels() {
        return sortModels;
    }

    public void setSortModels(List<GoodsAllBrandModel> sortModels) {
        this.sortModels = sortModels;
    }

    @Override
    public String toString() {
        return "GroupBrandModel{" +
                "firstLetters='" + firstLetters + '\'' +
                ", sortModels=" + sortModels +
                '}';
    }
}

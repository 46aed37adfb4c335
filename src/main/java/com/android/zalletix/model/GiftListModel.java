/*
 * Holds gift-list data. Points, growth value and the current and total VIP levels are stored as
 * strings and read back as ints through ConvertUtil on each call. The level name is kept as text,
 * and the gift packages are held in a GiftModel array.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class GiftListModel implements Serializable{

    private String totalPointNum;
    private String currentGrowthValue;
    private String currentVIPLevel;
    private String currentVIPLevelName;
    private String totalVIPLevel;

    /**
     * The array is stored and returned by reference with no copy, so a caller that changes its
     * elements after setPackageList also changes what this model returns.
     */
    private GiftModel[] packageList;


    public int getTotalPointNum() {
        return ConvertUtil.toInt(totalPointNum);
    }

    public void setTotalPointNum(String totalPointNum) {
        this.totalPointNum = totalPointNum;
    }

    public int getCurrentGrowthValue() {
        return ConvertUtil.toInt(currentGrowthValue);
    }

    public void setCurrentGrowthValue(String currentGrowthValue) {
        this.currentGrowthValue = currentGrowthValue;
    }

    /**
     * Numeric level parsed on each read; the matching display text is kept separately in
     * currentVIPLevelName.
     */
    public int getCurrentVIPLevel() {
        return ConvertUtil.toInt(currentVIPLevel);
    }

    public void setCurrentVIPLevel(String currentVIPLevel) {
        this.currentVIPLevel = currentVIPLevel;
    }

    /**
     * Returned as stored; nothing here keeps it in step with the numeric level.
     */
    public String getCurrentVIPLevelName() {
        return currentVIPLevelName;
    }

    public void setCurrentVIPLevelName(String currentVIPLevelName) {
        this.currentVIPLevelName = currentVIPLevelName;
    }

    public int getTotalVIPLevel() {
        return ConvertUtil.toInt(totalVIPLevel);
    }

    public void setTotalVIPLevel(String totalVIPLevel) {
        this.totalVIPLevel = totalVIPLevel;
    }

    public GiftModel[] getPackageList() {
        return packageList;
    }

    public void setPackageList(GiftModel[] packageList) {
        this.packageList = packageList;
    }


}

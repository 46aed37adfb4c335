/*
 * A lighter home-module record than HomeGoodsModulesModel. Id, type, style, height and scale are
 * all stored as text and parsed to int through ConvertUtil on every read, so setters and getters
 * differ in type.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

public class HomeModularModel {

    private String modularId;          //广告板块Id
    private String modularType;        //模块类型
    private String modularStyle;       //模块样式
    private String modularHeight;      //模块高
    private String modularScale;       //模块比例
    /**
     * Module data is kept as one unparsed String, not a list, and turning it into items is left to
     * the caller.
     */
    private String modularDataList;    //数据

    public int getModularId() {
        return ConvertUtil.toInt(modularId);
    }

    public void setModularId(String modularId) {
        this.modularId = modularId;
    }

    public int getModularType() {
        return ConvertUtil.toInt(modularType);
    }

    public void setModularType(String modularType) {
        this.modularType = modularType;
    }

    public int getModularStyle() {
        return ConvertUtil.toInt(modularStyle);
    }

    public void setModularStyle(String modularStyle) {
        this.modularStyle = modularStyle;
    }

    public int getModularHeight() {
        return ConvertUtil.toInt(modularHeight);
    }

    public void setModularHeight(String modularHeight) {
        this.modularHeight = modularHeight;
    }

    /**
     * Height and scale come back as int here, whereas HomeGoodsModulesModel returns them as text.
     */
    public int getModularScale() {
        return ConvertUtil.toInt(modularScale);
    }

    public void setModularScale(String modularScale) {
        this.modularScale = modularScale;
    }

    public String getModularDataList() {
        return modularDataList;
    }

    public void setModularDataList(String modularDataList) {
        this.modularDataList = modularDataList;
    }
}

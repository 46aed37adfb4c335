/*
 * Groups, under one skuId, a ProPpathIdMapModel and a ProSkuItemInfoModel, the element types of
 * ProDetailModel's ppathIdMap and itemInfoList arrays.
 */
package com.android.zalletix.model;

public class ProSkuIdInfoModel  {
    private String skuId; //商品sku编号
    private ProPpathIdMapModel proPpathIdMapModel;
    private ProSkuItemInfoModel proSkuItemInfoModel;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Accessor names drop the Model suffix of the fields they use, so getProPpathIdMap returns
     * proPpathIdMapModel.
     */
    public ProPpathIdMapModel getProPpathIdMap() {
        return proPpathIdMapModel;
    }

    public void setProPpathIdMap(ProPpathIdMapModel proPpathIdMapModel) {
        this.proPpathIdMapModel = proPpathIdMapModel;
    }

    public ProSkuItemInfoModel getProSkuItemInfo() {
        return proSkuItemInfoModel;
    }

    public void setProSkuItemInfo(ProSkuItemInfoModel proSkuItemInfoModel) {
        this.proSkuItemInfoModel = proSkuItemInfoModel;
    }
}

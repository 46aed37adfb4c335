/*
 * Pairs one SKU id with the text of its spec combination. ProDetailModel keeps an array of these,
 * and ProSkuIdInfoModel holds a single one.
 */
package com.android.zalletix.model;

import java.io.Serializable;

public class ProPpathIdMapModel implements Serializable {
    private String skuId; //商品sku编号
    private String skuPropsGroup; //规格key与规格value的组合

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuPropsGroup() {
        return skuPropsGroup;
    }

    public void setSkuPropsGroup(String skuPropsGroup) {
        this.skuPropsGroup = skuPropsGroup;
    }
}

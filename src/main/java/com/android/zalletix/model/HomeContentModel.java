/*
 * Home-page content payload: hot-sale products, banners and new local items as lists of
 * NewArrivalModel, plus local goods as GoodsModel. The two totals and the new-product flag are
 * held as text and parsed to int through ConvertUtil on every read. The lists pass through by
 * reference and are null until set.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.util.List;

public class HomeContentModel {
    /**
     * This count is held as text and becomes a number only in its getter, so the setter accepts
     * whatever string the source supplies.
     */
    private String totalhotSaleProduct;
    private List<NewArrivalModel> hotSaleProductList;
    private String localItemsTotal;
    private String isNewProduct;
    private List<NewArrivalModel> bannerUrlList;
    private List<GoodsModel> localItems;
    private List<NewArrivalModel> newLocalItems;
    public int getTotalhotSaleProduct() {
        return ConvertUtil.toInt(totalhotSaleProduct);
    }

    public void setTotalhotSaleProduct(String totalhotSaleProduct) {
        this.totalhotSaleProduct = totalhotSaleProduct;
    }

    public List<NewArrivalModel> getHotSaleProductList() {
        return hotSaleProductList;
    }

    public void setHotSaleProductList(List<NewArrivalModel> hotSaleProductList) {
        this.hotSaleProductList = hotSaleProductList;
    }

    public int getLocalItemsTotal() {
        return ConvertUtil.toInt(localItemsTotal);
    }

    public void setLocalItemsTotal(String localItemsTotal) {
        this.localItemsTotal = localItemsTotal;
    }

    /**
     * The flag is returned as an int rather than a boolean, so callers compare the parsed number
     * against their own codes.
     */
    public int getIsNewProduct() {
        return ConvertUtil.toInt(isNewProduct);
    }

    public void setIsNewProduct(String isNewProduct) {
        this.isNewProduct = isNewProduct;
    }

    public List<NewArrivalModel> getBannerUrlList() {
        return bannerUrlList;
    }

    public void setBannerUrlList(List<NewArrivalModel> bannerUrlList) {
        this.bannerUrlList = bannerUrlList;
    }

    public List<GoodsModel> getLocalItems() {
        return localItems;
    }

    public void setLocalItems(List<GoodsModel> localItems) {
        this.localItems = localItems;
    }

    public List<NewArrivalModel> getNewLocalItems() {
        return newLocalItems;
    }

    public void setNewLocalItems(List<NewArrivalModel> newLocalItems) {
        this.newLocalItems = newLocalItems;
    }
}

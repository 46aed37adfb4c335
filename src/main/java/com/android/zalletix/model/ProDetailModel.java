/*
 * Extends ProductModel with what a product detail page shows: stores, coupons, SKU specs and their
 * id mapping, business and brand info, shipping, promotion, cross-border tax, evaluations and
 * group-buy state. Scalars are kept as the Strings they were set with. Getters for counts, flags
 * and ids parse them through ConvertUtil, some with toInt and some with toIntOrDefault plus an
 * explicit value, so similar-looking fields can read an absent value differently. Two getters add
 * their own logic: getMaxCrossBorderProductAmount reformats through the inherited df, and
 * getGroupNum substitutes 2 for an empty group size.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;

public class ProDetailModel extends ProductModel {

    private StoreModel[] storeList;
    private ProDetailCouponModel[] couponList;
    /**
     * skuProps, ppathIdMap and itemInfoList are three separate arrays, and nothing in this class
     * links an entry of one to another. Matching a spec combination to its item info is left to
     * callers; ProSkuIdInfoModel can hold one such pair.
     */
    private ProSkuPropsModel[] skuProps;
    private ProPpathIdMapModel[] ppathIdMap;
    private ProSkuItemInfoModel[] itemInfoList;

    /**
     * Flag fields like this one hold text and are only exposed as ints through their getters, so
     * callers compare the parsed int, not the String.
     */
    private String isPreSaleEnd; //是否已经售罄
    private String preSaleTips; //售罄提示信息
    private String isCrossBorderProduct;//是否跨境商品
    private String crossBorderProductTips;//跨境商品提示信息
    /**
     * Starts as 0.00 so getMaxCrossBorderProductAmount has numeric text to parse and format even
     * when the setter is never called.
     */
    private String maxCrossBorderProductAmount="0.00";//跨境商品最大金额
    /**
     * Holds whatever array reference was passed to setPicsPathList, and stays null if it was never
     * set.
     */
    private String[] picsPathList;
    private String businessId;
    private String businessName;
    private String businessLogo;
    private String businessShopNotice;
    private String storeCount; //店铺数量
    private String buyItemNum;//购买过的人数

    private String levelName;
    private String exchangePoint;
    private String storeNo;//门店编号

    private String proStatus;//商品状态

    private String isPromotion;//是否有促销活动

    private String limitQuantity;//商品限购数量

    /**
     * The promotion end time and serverTime below are both stored and returned as raw Strings, so
     * any countdown must parse them outside this class.
     */
    private String promotionEndTime;//活动结束时间

    private String promotionId;//活动ID

    private String promotionStatus;//活动状态

    private String serverTime;//服务器时间

    private String isCrossBorderBusiness;//是否跨境商家

    private String brandName; //品牌名称
    private String brandId; //品牌ID
    private String brandLogo; //品牌logo
    private String isFreeShipping; //是否包邮
    private String freeShippingTips; //包邮提示信息
    private String freeShippingMemo; //包邮 备注
    private String[] freeShippingRegionList;//包邮 区域list

    private String isFreeShippingByItem;//是否按商品数量包邮

    private String evaluationTotal; //评论总数
    private ProEvaluationModel[] evaluationList; //最新评论
    private String evaluationTips; //商品评价 提示信息

    private String brandItemNum;//品牌商品数量

    private String sellPointTips; //好物智推 提示信息

    private String country; //国家
    private String flagIconUrl; //国旗

    private String isPromotionPage;//是否有促销页面

    private String groupActivityId;//拼团活动id
    /**
     * groupPrice and taxFee are returned as raw text, unlike the cross-border amount, which is
     * parsed and reformatted.
     */
    private String groupPrice;  //拼团价格
    private String taxFee;  //税费
    private String itemTaxTips;  //商品税费提示信息
    private String saleNum;  //总销量
    private String saleNumLabel; //已拼件数
    private String groupLabel; //拼单价标签
    private String groupTips;   //拼团提示信息
    private String groupLimitQuantity; //限购数量
    private String groupDetailId;    //拼团团队Id
    private String  groupEndTime;      //拼团截止时间
    private String  groupEndHour;      //剩余时间
    /**
     * getGroupStauts returns the parsed int, while getGroupStautsLabel returns the text unchanged.
     */
    private String  groupStauts;       //拼团状态
    private String  groupStautsLabel;       //拼团状态文字
    /**
     * Parsed to int here, whereas PaySuccessModel returns its own surplusNum as the raw String.
     */
    private String  surplusNum;     //还差几人
    private String  groupLeaderLabel;   //团长文字
    private String  groupLeaderPic;     //团长头像
    /**
     * Read through getGroupNum, which returns 2 in place of an empty value.
     */
    private String  groupNum;             //拼团人数
    public StoreModel[] getStoreList() {
        return storeList;
    }

    /**
     * 总几家店铺
     */
    private String  totalStoreCount;

    /**
     * totalStoreCount is a separate field from storeCount. This getter uses toInt, while
     * getStoreCount uses toIntOrDefault with 0, so each follows its own ConvertUtil variant.
     */
    public int getTotalStoreCount() {
        return ConvertUtil.toInt(totalStoreCount);
    }

    public void setTotalStoreCount(String totalStoreCount) {
        this.totalStoreCount = totalStoreCount;
    }

    /**
     * Stores the given array reference itself, so later changes to that array show through
     * getStoreList.
     */
    public void setStoreList(StoreModel[] storeList) {
        this.storeList = storeList;
    }

    public ProDetailCouponModel[] getCouponList() {
        return couponList;
    }

    public void setCouponList(ProDetailCouponModel[] couponList) {
        this.couponList = couponList;
    }

    public ProSkuPropsModel[] getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(ProSkuPropsModel[] skuProps) {
        this.skuProps = skuProps;
    }

    public ProPpathIdMapModel[] getPpathIdMap() {
        return ppathIdMap;
    }

    public void setPpathIdMap(ProPpathIdMapModel[] ppathIdMap) {
        this.ppathIdMap = ppathIdMap;
    }

    public ProSkuItemInfoModel[] getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(ProSkuItemInfoModel[] itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    /**
     * Like getIsCrossBorderProduct and getIsCrossBorderBusiness, this uses plain toInt and not
     * toIntOrDefault.
     */
    public int getIsPreSaleEnd() {
        return ConvertUtil.toInt(isPreSaleEnd);
    }

    public void setIsPreSaleEnd(String isPreSaleEnd) {
        this.isPreSaleEnd = isPreSaleEnd;
    }

    public String getPreSaleTips() {
        return preSaleTips;
    }

    public void setPreSaleTips(String preSaleTips) {
        this.preSaleTips = preSaleTips;
    }

    public int getIsCrossBorderProduct() {
        return ConvertUtil.toInt(isCrossBorderProduct);
    }

    public void setIsCrossBorderProduct(String isCrossBorderProduct) {
        this.isCrossBorderProduct = isCrossBorderProduct;
    }

    public String getCrossBorderProductTips() {
        return crossBorderProductTips;
    }

    public void setCrossBorderProductTips(String crossBorderProductTips) {
        this.crossBorderProductTips = crossBorderProductTips;
    }

    public String[] getPicsPathList() {
        return picsPathList;
    }

    public void setPicsPathList(String[] picsPathList) {
        this.picsPathList = picsPathList;
    }

    /**
     * businessId, brandId and promotionId are parsed to int, while groupActivityId and
     * groupDetailId are returned as Strings.
     */
    public int getBusinessId() {
        return ConvertUtil.toInt(businessId);
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    /**
     * Counts such as storeCount, buyItemNum and exchangePoint go through toIntOrDefault with 0 as
     * the first argument, unlike the ids that use plain toInt.
     */
    public int getStoreCount() {
        return ConvertUtil.toIntOrDefault(0,storeCount);
    }

    public void setStoreCount(String storeCount) {
        this.storeCount = storeCount;
    }

    public int getBuyItemNum() {
        return ConvertUtil.toIntOrDefault(0,buyItemNum);
    }

    public void setBuyItemNum(String buyItemNum) {
        this.buyItemNum = buyItemNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getExchangePoint() {
        return ConvertUtil.toIntOrDefault(0,exchangePoint);
    }

    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    /**
     * Product status, the promotion flag and the purchase limit each use toIntOrDefault with 0, so
     * they share one conversion path.
     */
    public int getProStatus() {
        return ConvertUtil.toIntOrDefault(0,proStatus);
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public int getIsPromotion() {
        return ConvertUtil.toIntOrDefault(0,isPromotion);
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public int getLimitQuantity() {
        return ConvertUtil.toIntOrDefault(0,limitQuantity);
    }

    public void setLimitQuantity(String limitQuantity) {
        this.limitQuantity = limitQuantity;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns an int id, while the promotion end time and server time stay Strings.
     */
    public int getPromotionId() {
        return ConvertUtil.toInt(promotionId);
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public int getIsCrossBorderBusiness() {
        return ConvertUtil.toInt(isCrossBorderBusiness);
    }

    public void setIsCrossBorderBusiness(String isCrossBorderBusiness) {
        this.isCrossBorderBusiness = isCrossBorderBusiness;
    }

    /**
     * Parses the stored text to a double and formats it with the inherited df, so the result
     * follows df's pattern and not the raw text the setter kept.
     */
    public String getMaxCrossBorderProductAmount() {
        return df.format(ConvertUtil.toDouble(maxCrossBorderProductAmount));
    }

    public void setMaxCrossBorderProductAmount(String maxCrossBorderProductAmount) {
        this.maxCrossBorderProductAmount = maxCrossBorderProductAmount;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandId() {
        return ConvertUtil.toInt(brandId);
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    /**
     * isFreeShipping uses toIntOrDefault with 0, while isFreeShippingByItem below uses toInt. Keep
     * this difference in mind before swapping one for the other.
     */
    public int getIsFreeShipping() {
        return ConvertUtil.toIntOrDefault(0,isFreeShipping);
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getFreeShippingTips() {
        return freeShippingTips;
    }

    public void setFreeShippingTips(String freeShippingTips) {
        this.freeShippingTips = freeShippingTips;
    }

    public String getFreeShippingMemo() {
        return freeShippingMemo;
    }

    public void setFreeShippingMemo(String freeShippingMemo) {
        this.freeShippingMemo = freeShippingMemo;
    }

    public String[] getFreeShippingRegionList() {
        return freeShippingRegionList;
    }

    public void setFreeShippingRegionList(String[] freeShippingRegionList) {
        this.freeShippingRegionList = freeShippingRegionList;
    }

    public int getIsFreeShippingByItem() {
        return ConvertUtil.toInt(isFreeShippingByItem);
    }

    public void setIsFreeShippingByItem(String isFreeShippingByItem) {
        this.isFreeShippingByItem = isFreeShippingByItem;
    }

    /**
     * The total is parsed from its own field and is not derived from the length of evaluationList,
     * so the two are set independently.
     */
    public int getEvaluationTotal() {
        return ConvertUtil.toIntOrDefault(0,evaluationTotal);
    }

    public void setEvaluationTotal(String evaluationTotal) {
        this.evaluationTotal = evaluationTotal;
    }

    public ProEvaluationModel[] getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(ProEvaluationModel[] evaluationList) {
        this.evaluationList = evaluationList;
    }

    public String getEvaluationTips() {
        return evaluationTips;
    }

    public void setEvaluationTips(String evaluationTips) {
        this.evaluationTips = evaluationTips;
    }

    public int getBrandItemNum() {
        return ConvertUtil.toIntOrDefault(0,brandItemNum);
    }

    public void setBrandItemNum(String brandItemNum) {
        this.brandItemNum = brandItemNum;
    }

    public String getSellPointTips() {
        return sellPointTips;
    }

    public void setSellPointTips(String sellPointTips) {
        this.sellPointTips = sellPointTips;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFlagIconUrl() {
        return flagIconUrl;
    }

    public void setFlagIconUrl(String flagIconUrl) {
        this.flagIconUrl = flagIconUrl;
    }

    /**
     * promotionStatus and isPromotionPage use toInt, while isPromotion above uses toIntOrDefault
     * with 0.
     */
    public int getPromotionStatus() {
        return ConvertUtil.toInt(promotionStatus);
    }

    public void setPromotionStatus(String promotionStatus) {
        this.promotionStatus = promotionStatus;
    }

    public int getIsPromotionPage() {
        return ConvertUtil.toInt(isPromotionPage);
    }

    public void setIsPromotionPage(String isPromotionPage) {
        this.isPromotionPage = isPromotionPage;
    }

    public String getBusinessShopNotice() {
        return businessShopNotice;
    }

    public void setBusinessShopNotice(String businessShopNotice) {
        this.businessShopNotice = businessShopNotice;
    }

    public String getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(String taxFee) {
        this.taxFee = taxFee;
    }

    public String getItemTaxTips() {
        return itemTaxTips;
    }

    public void setItemTaxTips(String itemTaxTips) {
        this.itemTaxTips = itemTaxTips;
    }

    public String getGroupActivityId() {
        return groupActivityId;
    }

    public void setGroupActivityId(String groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    /**
     * saleNum is parsed to int with 0 as the first argument, while saleNumLabel is returned as
     * display text; the two are stored independently.
     */
    public int getSaleNum() {
        return ConvertUtil.toIntOrDefault(0,saleNum);
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSaleNumLabel() {
        return saleNumLabel;
    }

    public void setSaleNumLabel(String saleNumLabel) {
        this.saleNumLabel = saleNumLabel;
    }

    public String getGroupLabel() {
        return groupLabel;
    }

    public void setGroupLabel(String groupLabel) {
        this.groupLabel = groupLabel;
    }

    public String getGroupTips() {
        return groupTips;
    }

    public void setGroupTips(String groupTips) {
        this.groupTips = groupTips;
    }

    /**
     * Passes -1 as the first argument where the other count getters here pass 0, so code reading
     * this limit must allow for that difference.
     */
    public int getGroupLimitQuantity() {
        return ConvertUtil.toIntOrDefault(-1,groupLimitQuantity);
    }

    public void setGroupLimitQuantity(String groupLimitQuantity) {
        this.groupLimitQuantity = groupLimitQuantity;
    }

    public String getGroupDetailId() {
        return groupDetailId;
    }

    public void setGroupDetailId(String groupDetailId) {
        this.groupDetailId = groupDetailId;
    }

    /**
     * The end time and the remaining-time text both come back exactly as stored, with no parsing.
     */
    public String getGroupEndTime() {
        return groupEndTime;
    }

    public void setGroupEndTime(String groupEndTime) {
        this.groupEndTime = groupEndTime;
    }

    public String getGroupEndHour() {
        return groupEndHour;
    }

    public void setGroupEndHour(String groupEndHour) {
        this.groupEndHour = groupEndHour;
    }

    public int getGroupStauts() {
        return ConvertUtil.toIntOrDefault(0,groupStauts);
    }

    public void setGroupStauts(String groupStauts) {
        this.groupStauts = groupStauts;
    }

    public String getGroupStautsLabel() {
        return groupStautsLabel;
    }

    public void setGroupStautsLabel(String groupStautsLabel) {
        this.groupStautsLabel = groupStautsLabel;
    }

    public int getSurplusNum() {
        return ConvertUtil.toIntOrDefault(0,surplusNum);
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getGroupLeaderLabel() {
        return groupLeaderLabel;
    }

    public void setGroupLeaderLabel(String groupLeaderLabel) {
        this.groupLeaderLabel = groupLeaderLabel;
    }

    public String getGroupLeaderPic() {
        return groupLeaderPic;
    }

    public void setGroupLeaderPic(String groupLeaderPic) {
        this.groupLeaderPic = groupLeaderPic;
    }

    /**
     * Returns the literal 2 when StringUtils2.isEmpty reports groupNum empty, and otherwise the
     * stored text as is; for example, a stored 5 comes back as 5.
     */
    public String getGroupNum() {
        if(StringUtils2.isEmpty(groupNum)){
            return "2";
        }
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }
}

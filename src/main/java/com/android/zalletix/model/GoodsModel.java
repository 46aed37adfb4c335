/*
 * Holds a product record built on BaseModel. Values are stored as strings and parsed on read
 * through ConvertUtil: counts, status codes and ids become ints, and prices and commission become
 * doubles. The promotion price is instead returned as text formatted to two decimals. Several text
 * fields default to "" and the price fields default to zero strings, so a model whose setters were
 * never called still returns those values rather than null. getPrice and setPrice override
 * BaseModel and work on the price field inherited from it.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.text.DecimalFormat;

public class GoodsModel extends BaseModel {

    private String isPreSale;//是否预售商品

    private String storeId;
    private boolean recommend;//是否是推荐商品
    /**
     * Pattern "0.00" always prints two decimal places, e.g. 12.5 becomes "12.50" and 3.456 becomes
     * "3.46". Each GoodsModel creates its own instance, and only getPromotionPrice uses it.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private String hasLike;
    private String likeNum;
    private String saleNum;//已售数量
    /**
     * Text fields start as "" instead of null, so getters on an unset model return an empty
     * string.
     */
    private String goodsName="";//商品名string
    private String nick="";//店名
    private String goodsDeS="";//商品描述
    private String localItemId="";//商品编号;
    private String stockNum;//库存string
    private String flag;//商品状态
    private String summary;//摘要
    private String tmallShopId="";
    private String itemStatus;
    private String itemTradeType;
    private String updateTime;

    /**
     * Defaults differ in digits ("0.0" here, "0.00" below), but getPromotionPrice reformats to two
     * places, so the stored form does not affect its output.
     */
    private String promotionPrice="0.0";//促销价
    private String commission="0.00";//佣金
    private String salesPrice="0.00";//销售价
    private String memberPrice="0.00";

    private String tmallShopName="";

    private boolean publish;//是否发布

    private String discount;//折扣

    private String itemType;

    /**
     * Status and type codes are parsed to int on each read; the stored string is left unchanged.
     */
    public int getItemStatus() {
        return ConvertUtil.toInt(itemStatus);
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public int getItemTradeType() {
        return ConvertUtil.toInt(itemTradeType);
    }

    public void setItemTradeType(String itemTradeType) {
        this.itemTradeType = itemTradeType;
    }

    public int getStoreId() {
        return ConvertUtil.toInt(storeId);
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Member, sales and commission prices come back as doubles, unlike getPromotionPrice, which
     * returns formatted text.
     */
    public double getMemberPrice() {
        return ConvertUtil.toDouble(memberPrice);
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getHasLike() {
        return ConvertUtil.toInt(hasLike);
    }

    public int getItemType() {
        return ConvertUtil.toInt(itemType);
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setHasLike(String hasLike) {
        this.hasLike = hasLike;
    }

    public int getLikeNum() {
        return ConvertUtil.toInt(likeNum);
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getSalesPrice() {
        return ConvertUtil.toDouble(salesPrice);
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getFlag() {
        return ConvertUtil.toInt(flag);
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Parses the stored string, then formats it with df, giving a String with exactly two decimals
     * instead of a number.
     */
    public String getPromotionPrice() {
        return df.format(ConvertUtil.toDouble(promotionPrice));
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public int getStockNum() {
        return ConvertUtil.toInt(stockNum);
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public double getCommission() {
        return ConvertUtil.toDouble(commission);
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * recommend and publish are plain booleans, held and returned without any conversion.
     */
    public boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDeS() {
        return goodsDeS;
    }

    public void setGoodsDeS(String goodsDeS) {
        this.goodsDeS = goodsDeS;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public void setLocalItemId(String localItemId) {
        this.localItemId = localItemId;
    }

    public String getTmallShopId() {
        return tmallShopId;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    /**
     * Reads the price field inherited from BaseModel and parses it on each call; the stored value
     * stays a string.
     */
    @Override
    public double getPrice() {
        return ConvertUtil.toDouble(price);
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getSaleNum() {
        return ConvertUtil.toInt(saleNum);
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    /**
     * Parses the stored string back to an int; after setIsPreSale(1) the field holds "1" and this
     * returns 1.
     */
    public int getIsPreSale() {
        return ConvertUtil.toInt(isPreSale);
    }

    /**
     * Takes an int, unlike the other setters, and stores its decimal string form through
     * String.valueOf.
     */
    public void setIsPreSale(int isPreSale) {
        this.isPreSale = String.valueOf(isPreSale);
    }
}

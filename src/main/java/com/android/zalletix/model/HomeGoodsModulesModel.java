/*
 * Serializable description of one home-page module: its id, type, style, size, icon, title,
 * advertisement image and the list of goods shown in it. The outer fields are all Strings. Id,
 * type, style, advertisement height, item total and the show-more flag are parsed to int through
 * ConvertUtil on each read, whereas modular height, scale, icon, title and picture URL come back
 * as text. Each goods entry is a ModularData, which keeps its numbers already typed as int or
 * BigDecimal. toString on both classes builds a readable dump of the raw fields.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 首页模块model
 */
public class HomeGoodsModulesModel implements Serializable {
    private String modularId;//广告板块Id
    private String modularType;//模块类型
    private String modularStyle;//模块样式
    /**
     * Height and scale are kept and returned as text here, whereas HomeModularModel parses its
     * modularHeight and modularScale to int.
     */
    private String modularHeight;//模块长度
    private String modularScale;//模块比例
    private String modularIcon;//图标
    private String modularTitle;//标题
    private String advertisementPicUrl;//动态广告图
    private String advertisementHeight;//广告图高
    private String itemTotal;//单品数量
    private String isShowMore;//查看更多
    private List<ModularData> modularDataList;//板块数据

    /**
     * Parsed from text on every call, so a value set later is seen at once; the setter and getter
     * differ in type.
     */
    public int getAdvertisementHeight() {
        return ConvertUtil.toInt(advertisementHeight);
    }

    public void setAdvertisementHeight(String advertisementHeight) {
        this.advertisementHeight = advertisementHeight;
    }

    /**
     * The id is stored as text but exposed as int, so comparing modules by id uses the parsed
     * number.
     */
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

    public String getModularHeight() {
        return modularHeight;
    }

    public void setModularHeight(String modularHeight) {
        this.modularHeight = modularHeight;
    }

    public String getModularScale() {
        return modularScale;
    }

    public void setModularScale(String modularScale) {
        this.modularScale = modularScale;
    }

    public String getModularIcon() {
        return modularIcon;
    }

    public void setModularIcon(String modularIcon) {
        this.modularIcon = modularIcon;
    }

    public String getModularTitle() {
        return modularTitle;
    }

    public void setModularTitle(String modularTitle) {
        this.modularTitle = modularTitle;
    }

    public String getAdvertisementPicUrl() {
        return advertisementPicUrl;
    }

    public void setAdvertisementPicUrl(String advertisementPicUrl) {
        this.advertisementPicUrl = advertisementPicUrl;
    }

    /**
     * The item count is parsed to int on each call; it is separate from modularDataList and is not
     * checked against that list's size.
     */
    public int getItemTotal() {
        return ConvertUtil.toInt(itemTotal);
    }

    public void setItemTotal(String itemTotal) {
        this.itemTotal = itemTotal;
    }

    /**
     * The show-more switch is returned as an int, and callers decide what each code means.
     */
    public int getIsShowMore() {
        return ConvertUtil.toInt(isShowMore);
    }

    public void setIsShowMore(String isShowMore) {
        this.isShowMore = isShowMore;
    }

    public List<ModularData> getModularDataList() {
        return modularDataList;
    }

    /**
     * Stores the given list reference, so later changes to that list are visible through
     * getModularDataList.
     */
    public void setModularDataList(List<ModularData> modularDataList) {
        this.modularDataList = modularDataList;
    }

    /**
     * ModularData is a non-static inner class, so every instance is bound to an enclosing
     * HomeGoodsModulesModel. Java serialization of a ModularData writes that enclosing model as
     * well, which works because the outer class is Serializable. Unlike the outer class, its
     * numeric fields are typed directly rather than parsed from strings.
     */
    public class ModularData implements Serializable {
        private String picUrl;
        private int localItemId;
        private String title;
        /**
         * Prices use BigDecimal, so decimal amounts keep their exact digits; either price may be
         * null if never set.
         */
        private BigDecimal price;
        private String likeNum;
        private BigDecimal memberPrice;
        /**
         * The primitive int codes and flags here default to 0 when never assigned, so 0 cannot be
         * told apart from a missing value.
         */
        private int itemType;
        private int hasLike;
        private int isPreSale;//预售
        private int itemStatus;
        private String country;//区域
        private String flagIconUrl;//国旗
        private int itemTradeType;//商品类型
        /**
         * The discount is kept as text and returned unchanged.
         */
        private String discount;//折扣

        public int getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(int itemStatus) {
            this.itemStatus = itemStatus;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getLocalItemId() {
            return localItemId;
        }

        public void setLocalItemId(int localItemId) {
            this.localItemId = localItemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public BigDecimal getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(BigDecimal memberPrice) {
            this.memberPrice = memberPrice;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getHasLike() {
            return hasLike;
        }

        public void setHasLike(int hasLike) {
            this.hasLike = hasLike;
        }

        public int getIsPreSale() {
            return isPreSale;
        }

        public void setIsPreSale(int isPreSale) {
            this.isPreSale = isPreSale;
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

        public int getItemTradeType() {
            return itemTradeType;
        }

        public void setItemTradeType(int itemTradeType) {
            this.itemTradeType = itemTradeType;
        }

        /**
         * Wraps every value in single quotes, ints and BigDecimal prices included; a null price
         * prints as 'null'.
         */
        @Override
        public String toString() {
            return "ModularData{" +
                    "picUrl='" + picUrl + '\'' +
                    ", localItemId=" + localItemId +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", likeNum='" + likeNum + '\'' +
                    ", memberPrice='" + memberPrice + '\'' +
                    ", itemType='" + itemType + '\'' +
                    ", hasLike='" + hasLike + '\'' +
                    ", isPreSale='" + isPreSale + '\'' +
                    ", country='" + country + '\'' +
                    ", flagIconUrl='" + flagIconUrl + '\'' +
                    ", itemTradeType='" + itemTradeType + '\'' +
                    ", discount='" + discount + '\'' +
                    '}';
        }
    }

    /**
     * Prints the stored text rather than the parsed ints, and advertisementHeight is not included.
     * modularDataList is rendered by the list's own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "HomeGoodsModulesModel{" +
                "modularId=" + modularId +
                ", modularType='" + modularType + '\'' +
                ", modularStyle='" + modularStyle + '\'' +
                ", modularHeight='" + modularHeight + '\'' +
                ", modularScale='" + modularScale + '\'' +
                ", modularIcon='" + modularIcon + '\'' +
                ", modularTitle='" + modularTitle + '\'' +
                ", advertisementPicUrl='" + advertisementPicUrl + '\'' +
                ", itemTotal='" + itemTotal + '\'' +
                ", isShowMore='" + isShowMore + '\'' +
                ", modularDataList=" + modularDataList +
                '}';
    }
}

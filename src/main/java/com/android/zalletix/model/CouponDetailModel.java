/*
 * Holds the details of one coupon as received, keeping almost every value as a String and
 * converting some to int only when read. Getters such as getCouponType, getRecordId, getTotalNum,
 * getTotalStoreNum and getUseCouponTerminal hand the stored text to ConvertUtil on every call, so
 * the text stays as it was set and toString prints it unconverted. Two nested classes describe the
 * items and the categories the coupon applies to, and they are held in two lists next to a store
 * array. Because the class is Serializable, Java serialization also requires the objects in the
 * store array and in both lists to be serializable.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class CouponDetailModel implements Serializable {

    /**
     * Kept as text and returned unchanged by getCouponValue, unlike the fields further down whose
     * getters parse to int.
     */
    private String couponValue;//优惠卷面值
    /**
     * getCouponId returns this as a String, while getRecordId parses recordId to int, so the two
     * ids are not interchangeable in callers.
     */
    private String couponId;
    private String recordId;//优惠卷ID
    private String couponCode;//优惠券证书
    private String startTime;
    private String endTime;
    private String storeLimitTips;//限制门店
    private String useRangeTips;//使用范围
    /**
     * getCouponType parses this to int, so callers compare the result against the numeric codes
     * rather than against strings.
     */
    private String couponType;//优惠券类型 1,立即使用，2、分享集赞优惠卷，3、会员集赞优惠卷
    private String title;
    /**
     * There is no parsing getter for this field, so comparisons must be made against the text "0"
     * or "1".
     */
    private String couponFrom;//0：获取的优惠卷，1：分享的优惠卷
    /**
     * The setter keeps the caller's array itself rather than a copy, and toString prints it
     * through Arrays.toString so the elements appear, not the array identity.
     */
    private StoreModel[] storeList;//门店列表
    /**
     * Returned as a raw String by getApplicableCategory, so checks must compare against the text
     * "0", "1" or "2".
     */
    private String applicableCategory;//适用范围 0:适用全部，1:指定货号，2 :指定货品分类
    private String shareAddValue;//每个点赞增加 优惠券值
    private String totalIncrementCoupon;//总可增值次数
    private String alreadyIncrementCoupon;//用户已增值次数
    /**
     * This may carry a fractional part; getTotalIncrementValue shows how it is reduced to an int.
     */
    private String totalIncrementValue;//总共增值面值
    private String backPic;//优惠券背景图：优惠卷图片 ，积分兑换券图片
    /**
     * getUseCouponTerminal returns this as an int through ConvertUtil, while setUseCouponTerminal
     * takes the text.
     */
    private String useCouponTerminal;//-1 表示未设置

    public List<ApplicableCategory> getApplicableCategoryList() {
        return applicableCategoryList;
    }

    public void setApplicableCategoryList(List<ApplicableCategory> applicableCategoryList) {
        this.applicableCategoryList = applicableCategoryList;
    }

    /**
     * Both lists hold instances of the non-static nested classes below, so each element is bound
     * to an enclosing CouponDetailModel.
     */
    private List<ApplicableCategory> applicableCategoryList;
    private List<ApplicableItem> applicableItemList;

    public List<ApplicableItem> getApplicableItemList() {
        return applicableItemList;
    }

    public void setApplicableItemList(List<ApplicableItem> applicableItemList) {
        this.applicableItemList = applicableItemList;
    }

    /**
     * One item the coupon applies to, with a local item id and a display title. As a non-static
     * inner class it keeps a reference to the CouponDetailModel it was created from, so it must be
     * built as outer.new ApplicableItem(), and serializing it also writes out that enclosing
     * coupon.
     */
    public class ApplicableItem implements Serializable{

        private String localItemId;
        private String title;

        public String getLocalItemId() {
            return localItemId;
        }

        public void setLocalItemId(String localItemId) {
            this.localItemId = localItemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Each field is wrapped in single quotes, so a null field prints as 'null'.
         */
        @Override
        public String toString() {
            return "ApplicableItem{" +
                    "localItemId='" + localItemId + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * One category the coupon applies to, given as a first and second level id plus the second
     * level's name; like ApplicableItem it is an inner class tied to its enclosing coupon, with
     * the same construction and serialization rules.
     */
    public class ApplicableCategory implements Serializable{
        private String firstLevelId;
        private String secondLevelId;
        private String secondLevelName;

        public String getFirstLevelId() {
            return firstLevelId;
        }

        public void setFirstLevelId(String firstLevelId) {
            this.firstLevelId = firstLevelId;
        }

        public String getSecondLevelId() {
            return secondLevelId;
        }

        public void setSecondLevelId(String secondLevelId) {
            this.secondLevelId = secondLevelId;
        }

        public String getSecondLevelName() {
            return secondLevelName;
        }

        public void setSecondLevelName(String secondLevelName) {
            this.secondLevelName = secondLevelName;
        }

        @Override
        public String toString() {
            return "ApplicableCategory{" +
                    "firstLevelId='" + firstLevelId + '\'' +
                    ", secondLevelId='" + secondLevelId + '\'' +
                    ", secondLevelName='" + secondLevelName + '\'' +
                    '}';
        }
    }

    private String totalNum;
    /**
     * getTotalStoreNum parses this to int, so callers tell the negative flags apart from other
     * values by sign and value.
     */
    private String totalStoreNum;                    // 1、适用全部和部分门店 -1：不可用  -2:单个门店
    private String subTitle;
    private String couponMemo;

    public String getUseCouponTerminalTips() {
        return useCouponTerminalTips;
    }

    public void setUseCouponTerminalTips(String useCouponTerminalTips) {
        this.useCouponTerminalTips = useCouponTerminalTips;
    }

    private String useCouponTerminalTips;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Parsed afresh on each call and never cached, so a later setTotalNum changes the next result.
     */
    public int getTotalNum() {
        return ConvertUtil.toInt(totalNum);
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalStoreNum() {
        return ConvertUtil.toInt(totalStoreNum);
    }

    public void setTotalStoreNum(String totalStoreNum) {
        this.totalStoreNum = totalStoreNum;
    }

    public int getUseCouponTerminal() {
        return ConvertUtil.toInt(useCouponTerminal);
    }

    public String getCouponMemo() {
        return couponMemo;
    }

    public void setCouponMemo(String couponMemo) {
        this.couponMemo = couponMemo;
    }

    public void setUseCouponTerminal(String useCouponTerminal) {
        this.useCouponTerminal = useCouponTerminal;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    /**
     * recordId is set as text but returned as an int.
     */
    public int getRecordId() {
        return ConvertUtil.toInt(recordId);
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStoreLimitTips() {
        return storeLimitTips;
    }

    public void setStoreLimitTips(String storeLimitTips) {
        this.storeLimitTips = storeLimitTips;
    }

    public String getUseRangeTips() {
        return useRangeTips;
    }

    public void setUseRangeTips(String useRangeTips) {
        this.useRangeTips = useRangeTips;
    }

    /**
     * Parsed on every call; the stored text is never replaced by the parsed value.
     */
    public int getCouponType() {
        return ConvertUtil.toInt(couponType);
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCouponFrom() {
        return couponFrom;
    }

    public void setCouponFrom(String couponFrom) {
        this.couponFrom = couponFrom;
    }

    /**
     * Returns the same array the setter received, so changes made through either reference are
     * seen by the other.
     */
    public StoreModel[] getStoreList() {
        return storeList;
    }

    public void setStoreList(StoreModel[] storeList) {
        this.storeList = storeList;
    }

    public String getApplicableCategory() {
        return applicableCategory;
    }

    public void setApplicableCategory(String applicableCategory) {
        this.applicableCategory = applicableCategory;
    }

    public String getShareAddValue() {
        return shareAddValue;
    }

    public void setShareAddValue(String shareAddValue) {
        this.shareAddValue = shareAddValue;
    }

    /**
     * totalIncrementCoupon and alreadyIncrementCoupon are both returned as Strings, so any
     * arithmetic on them, such as a remaining count, must parse both first.
     */
    public String getTotalIncrementCoupon() {
        return totalIncrementCoupon;
    }

    public void setTotalIncrementCoupon(String totalIncrementCoupon) {
        this.totalIncrementCoupon = totalIncrementCoupon;
    }

    public String getAlreadyIncrementCoupon() {
        return alreadyIncrementCoupon;
    }

    public void setAlreadyIncrementCoupon(String alreadyIncrementCoupon) {
        this.alreadyIncrementCoupon = alreadyIncrementCoupon;
    }

    /**
     * The value is parsed as a double and then cast to int, which drops the fraction toward zero:
     * 12.8 gives 12 and -3.7 gives -3. By Java's narrowing rules, values beyond the int range
     * become Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN becomes 0.
     */
    public int getTotalIncrementValue() {
        return (int) ConvertUtil.toDouble(totalIncrementValue);
    }

    public void setTotalIncrementValue(String totalIncrementValue) {
        this.totalIncrementValue = totalIncrementValue;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    @Override
    public String toString() {
        // Prints the stored strings, not the parsed values. The two lists are joined by string
        // concatenation, which calls their toString and, through it, the field listings of the
        // nested classes.
        return "CouponDetailModel{" +
                "couponValue='" + couponValue + '\'' +
                ", couponId='" + couponId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", couponCode='" + couponCode + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", storeLimitTips='" + storeLimitTips + '\'' +
                ", useRangeTips='" + useRangeTips + '\'' +
                ", couponType='" + couponType + '\'' +
                ", title='" + title + '\'' +
                ", couponFrom='" + couponFrom + '\'' +
                ", storeList=" + Arrays.toString(storeList) +
                ", applicableCategory='" + applicableCategory + '\'' +
                ", shareAddValue='" + shareAddValue + '\'' +
                ", totalIncrementCoupon='" + totalIncrementCoupon + '\'' +
                ", alreadyIncrementCoupon='" + alreadyIncrementCoupon + '\'' +
                ", totalIncrementValue='" + totalIncrementValue + '\'' +
                ", backPic='" + backPic + '\'' +
                ", useCouponTerminal='" + useCouponTerminal + '\'' +
                ", useCouponTerminalTips='" + useCouponTerminalTips + '\'' +
                ", totalStoreNum='" + totalStoreNum + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", couponMemo='" + couponMemo + '\'' +
                ", applicableCategoryList=" + applicableCategoryList +
                ", applicableItemList=" + applicableItemList +
                '}';
    }
}

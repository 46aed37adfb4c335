/*
 * Holds the detail of a voucher-receive result. Numeric values arrive and are stored as strings,
 * and four of them are turned into ints through ConvertUtil each time their getter is called.
 * shareAddValue stays as text. The list of FuReceive entries is kept and returned by reference.
 * Setters only store the raw string, so reading a value never changes what is stored.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

public class FuVoucherReceiveDetailModel implements Serializable{

    private String total;
    private String alreadyIncrementCoupon;
    private String shareAddValue;
    private List<FuReceive> receiveList;
    private String totalIncrementValue;
    private String totalIncrementCoupon;

    /**
     * Converts on every call rather than caching, so a later setTotal is picked up by the next
     * read.
     */
    public int getTotal() {
        return ConvertUtil.toInt(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getAlreadyIncrementCoupon() {
        return ConvertUtil.toInt(alreadyIncrementCoupon);
    }

    public void setAlreadyIncrementCoupon(String alreadyIncrementCoupon) {
        this.alreadyIncrementCoupon = alreadyIncrementCoupon;
    }

    /**
     * Returned as the raw stored string with no conversion, unlike the count and increment getters
     * around it.
     */
    public String getShareAddValue() {
        return shareAddValue;
    }

    public void setShareAddValue(String shareAddValue) {
        this.shareAddValue = shareAddValue;
    }

    public List<FuReceive> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(List<FuReceive> receiveList) {
        this.receiveList = receiveList;
    }

    public int getTotalIncrementValue() {
        return (int)ConvertUtil.toDouble(totalIncrementValue);
    }

    public void setTotalIncrementValue(String totalIncrementValue) {
        this.totalIncrementValue = totalIncrementValue;
    }

    /**
     * Reads through ConvertUtil.toInt directly, not through the double-and-cast path used by
     * getTotalIncrementValue.
     */
    public int getTotalIncrementCoupon() {
        return ConvertUtil.toInt(totalIncrementCoupon);
    }

    public void setTotalIncrementCoupon(String totalIncrementCoupon) {
        this.totalIncrementCoupon = totalIncrementCoupon;
    }

    /**
     * Inner, not static, so every FuReceive is tied to an enclosing FuVoucherReceiveDetailModel
     * instance. It implements Serializable so the outer model can be serialized together with
     * its receiveList.
     */
    public class FuReceive implements Serializable{

        private String time;
        private String phone;
        private String customerId;
        private String logoUrl;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        /**
         * Wraps each field in single quotes; a null field prints as 'null' because Java string
         * concatenation renders null references that way.
         */
        @Override
        public String toString() {
            return "FuReceive{" +
                    "time='" + time + '\'' +
                    ", phone='" + phone + '\'' +
                    ", customerId='" + customerId + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    '}';
        }
    }

    /**
     * Prints the stored strings, not the converted ints, so a value such as "12.9" appears as
     * written. receiveList is rendered by the list's own toString, which calls FuReceive.toString
     * for each entry.
     */
    @Override
    public String toString() {
        return "FuVoucherReceiveDetailModel{" +
                "total=" + total +
                ", alreadyIncrementCoupon=" + alreadyIncrementCoupon +
                ", shareAddValue=" + shareAddValue +
                ", receiveList=" + receiveList +
                ", totalIncrementValue=" + totalIncrementValue +
                ", totalIncrementCoupon=" + totalIncrementCoupon +
                '}';
    }
}

/*
 * Describes one group participant. Its id, name, role type with label and tips, pay time and
 * picture url are all kept and returned as strings. isColonel derives a boolean from the role type
 * code.
 */
package com.android.zalletix.model;

public class GroupOnCustomerModel {

    private String customerId;
    private String customerName;
    /**
     * Role type is a string code. Its label and tips are stored separately and not derived from it
     * here.
     */
    private String customerRoleType;
    private String customerRoleTypeLabel;
    private String customerRoleTypeTips;
    private String payTime;
    private String picUrl;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerRoleTypeTips(String customerRoleTypeTips) {
        this.customerRoleTypeTips = customerRoleTypeTips;
    }

    public String getCustomerRoleTypeTips() {
        return customerRoleTypeTips;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerRoleType() {
        return customerRoleType;
    }

    public void setCustomerRoleType(String customerRoleType) {
        this.customerRoleType = customerRoleType;
    }

    public String getCustomerRoleTypeLabel() {
        return customerRoleTypeLabel;
    }

    public void setCustomerRoleTypeLabel(String customerRoleTypeLabel) {
        this.customerRoleTypeLabel = customerRoleTypeLabel;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * True only when the role type string equals exactly "1"; "01" or " 1" give false. equals is
     * called on the field, so a null role type throws NullPointerException.
     */
    public boolean isColonel(){
        return customerRoleType.equals("1");
    }
}

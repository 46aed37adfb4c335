/*
 * Holds the order data shown after a payment succeeds: points, item count, amount, in-store pickup
 * code, favor items and group-buy progress with its member list. Every scalar is stored as the
 * String it was set with. Counters, flags and ids that are read as numbers are converted by
 * ConvertUtil on each get call, so input that does not parse is handled by that utility and not
 * here. Setters do no checking, and list fields keep the same reference that was passed in.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 支付成功后model
 *
 */
public class PaySuccessModel {
	private String orderId;
	private String orderNo;
	private String pointNum;//积分数量
	private String itemNum;//订单商品数量
	private String payment="0.00";//订单总金额
	private String storePickedUpCode;//店内自提码
	private String recieverMobile;
	private List<GoodsModel> favorItemList;
	private String moneyId;
	private String isExcessPayment;
	private String refundMethod;//支持的退款方式
	private String groupActivityId;//拼团活动ID
	private String groupDetailId;//拼团详情ID
	private String surplusNum;//还差人数
	private String groupStatusId;//拼团状态
	private String groupStatus;//拼团状态
	private String groupStatusLabel;//拼团状态
	private String surplusHour;
	private String groupStatusTips;
	/**
	 * Each entry is a GroupCustomerList, the inner class below, carrying one member's name, pay
	 * time and role.
	 */
	private List<GroupCustomerList> groupCustomerList;//参团成员
	private String customerRoleType;
	private String customerRoleTypeLabel;//身份名字
	private List<GoodsModel> groupItemList;
	public List<GoodsModel> getGroupItemList() {
		return groupItemList;
	}

	public void setGroupItemList(List<GoodsModel> groupItemList) {
		this.groupItemList = groupItemList;
	}


	public String getCustomerRoleTypeLabel() {
		return customerRoleTypeLabel;
	}

	public void setCustomerRoleTypeLabel(String customerRoleTypeLabel) {
		this.customerRoleTypeLabel = customerRoleTypeLabel;
	}

	/**
	 * Role type is stored as text but returned as an int, while GroupCustomerList exposes its own
	 * customerRoleType as a String, so compare the two only after converting.
	 */
	public int getCustomerRoleType() {
		return ConvertUtil.toInt(customerRoleType);
	}

	public void setCustomerRoleType(String customerRoleType) {
		this.customerRoleType = customerRoleType;
	}


	public String getGroupActivityId() {
		return groupActivityId;
	}

	public void setGroupActivityId(String groupActivityId) {
		this.groupActivityId = groupActivityId;
	}

	public String getGroupDetailId() {
		return groupDetailId;
	}

	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public String getSurplusNum() {
		return surplusNum;
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getGroupStatusId() {
		return groupStatusId;
	}

	public void setGroupStatusId(String groupStatusId) {
		this.groupStatusId = groupStatusId;
	}

	/**
	 * Returns the numeric form of groupStatus; groupStatusId is a separate field returned as the
	 * raw String, so the two getters are not interchangeable.
	 */
	public int getGroupStatus() {
		return ConvertUtil.toInt(groupStatus);
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupStatusLabel() {
		return groupStatusLabel;
	}

	public void setGroupStatusLabel(String groupStatusLabel) {
		this.groupStatusLabel = groupStatusLabel;
	}

	public String getSurplusHour() {
		return surplusHour;
	}

	public void setSurplusHour(String surplusHour) {
		this.surplusHour = surplusHour;
	}

	public String getGroupStatusTips() {
		return groupStatusTips;
	}

	public void setGroupStatusTips(String groupStatusTips) {
		this.groupStatusTips = groupStatusTips;
	}

	public List<GroupCustomerList> getGroupCustomerList() {
		return groupCustomerList;
	}

	public void setGroupCustomerList(List<GroupCustomerList> groupCustomerList) {
		this.groupCustomerList = groupCustomerList;
	}

	/**
	 * The flag is only exposed as an int; no getter returns the original String, so callers always
	 * compare the parsed number.
	 */
	public int getIsExcessPayment() {
		return ConvertUtil.toInt(isExcessPayment);
	}

	public void setIsExcessPayment(String isExcessPayment) {
		this.isExcessPayment = isExcessPayment;
	}

	/**
	 * Unlike orderId and orderNo, which are returned as given, moneyId is parsed to an int on
	 * every call instead of once when set.
	 */
	public int getMoneyId() {
		return ConvertUtil.toInt(moneyId);
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public int getRefundMethod() {
		return ConvertUtil.toInt(refundMethod);
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public List<GoodsModel> getFavorItemList() {
		return favorItemList;
	}

	public void setFavorItemList(List<GoodsModel> favorItemList) {
		this.favorItemList = favorItemList;
	}

	
	public int getItemNum() {
		return ConvertUtil.toInt(itemNum);
	}
	
	public String getRecieverMobile() {
		return recieverMobile;
	}

	public void setRecieverMobile(String recieverMobile) {
		this.recieverMobile = recieverMobile;
	}

	public String getStorePickedUpCode() {
		return storePickedUpCode;
	}

	public void setStorePickedUpCode(String storePickedUpCode) {
		this.storePickedUpCode = storePickedUpCode;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public double getPayment() {
		return ConvertUtil.toDouble(payment);
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public int getPointNum() {
		return ConvertUtil.toInt(pointNum);
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}
	/**
	 * A non-static inner class, so each instance is bound to an enclosing PaySuccessModel. All
	 * four fields are plain Strings returned unchanged, including customerRoleType, which the
	 * outer class converts to int.
	 */
	public class GroupCustomerList implements Serializable {
		private String customerName;
		private String payTime;
		private String customerRoleType;
		private String customerRoleTypeLabel;


		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getPayTime() {
			return payTime;
		}

		public void setPayTime(String payTime) {
			this.payTime = payTime;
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
	}
}

/*
 * Holds one order's data as strings and converts it when read: status codes and counts come back
 * as int or long through ConvertUtil, coordinates and several amounts as double, and boolean
 * helpers test a parsed code against one value. Seven money fields (payment, commission,
 * transport, refund, return, coupon and discount amounts) are rewritten by their setters as
 * two-decimal text through the shared df formatter. Their getters also put "0.00" into the field
 * when it is empty. Array fields are stored and handed out as the same references, and the whole
 * object, formatter included, takes part in Java serialization.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Every field is non-transient, so serializing an order writes the DecimalFormat instance (itself
 * Serializable) along with all the strings and the three model arrays.
 */
public class OrderModel implements Serializable {
	private String tmallShopId;
	private String tmallShopName;
	private String customerId;
	private String status;
	private String orderStatus;
	/**
	 * After setPayment this holds df-formatted text, so a parsed 12.5 is kept as "12.50" rather
	 * than the text first supplied.
	 */
	private String payment;
	private String taobaoTradeId;
	private String tid;
	private String createDate;
	private String logo;
	private String cancleRemark;
	/** 佣金 */
	private String commission;
	/** 收益 */
	private String incomeStatus;
	/** 运费 */
	private String transportAmount;
	private String receiverName;
	private String receiverAddress;
	private String receiverMobile;
	private String totalItemNum;
	/** 退货原因 */
	private String backReason;
	private String backReasonId;
	private String backRemark;
	private String created;
	private String goodsNo;
	private String goodsId;
	private String backMoney;
	private String expressName;
	private String expressNo;
	/** 退货凭证图片 */
	private String[] picInfoList;
	/**
	 * Line items of the order; setItemList stores the caller's array and getItemList returns that
	 * same array, so element changes on either side are shared.
	 */
	private OrderGoodsModel[] itemList;
	/** 0未申请，1退货退款中，2 退货完成 */
	private String returnGoodsStatus = "";
	private String moneyId;
	private String refundMoney;
	private String refundTime;
	private String refundReason;
	private String refundRejectReason;
	private String applyTime;
	/** 0：未申请，1：申请中，2：审核通过，3：审核拒绝，4退货完成 */
	private String refundStatus = "";
	private String integralNum;
	private String orderFrom;
	private String customerName;
	private String integralDay;
	/** 优惠券类型 */
	private String couponType = "";
	private String couponValue;
	/** 使用知豆抵的金额 */
	private String accountAmount;
	private OrderCouponModel[] couponList;
	/**
	 * Starts as "" rather than null. getReasonId reads it with toIntOrDefault and -1 as the
	 * fallback, as the getters of the other fields initialised to "" also do.
	 */
	private String reasonId = "";
	
	private String groupActivityId;
	private String groupDetailId;
	private String groupStatus;
	private String groupStautsLabel;
	private String groupEndTime;
	/**
	 * Compared as exact text by isGroupOrder instead of being parsed through ConvertUtil, so only
	 * the string "1" matches; "01" or " 1" do not.
	 */
	private String isGroupOrder;
	
	
	/** 购买者留言 */
	private String buyerMessage;
	/** 1：表示由于用户支付账户失败,系统自动撤销 **/
	private String isOrderCancleByPayAccountFail = "";

	/** 退款累计金额 */
	private String refundAccountAmount;
	/** 非退款商品金额 */
	private String noRefundAccountAmount;
	/**
	 * 0:系统
	 * 1:商家
	 */
	private String cancelType;

	/**
	 * 获取取消类型
	 * @return 0:系统,1:商家
	 */
	public int getCancelType(){
		// Parsed with plain ConvertUtil.toInt, without the -1 fallback used by several other
		// getters; isSellerCancel builds directly on this result.
		return ConvertUtil.toInt(cancelType);
	}

	/**
	 * 是否是商家取消
	 */
	public boolean isSellerCancel(){
		// Only code 1 counts as a seller cancellation; code 0 and any other parsed value give
		// false.
		return getCancelType() == 1;
	}

	public void setCancelType(String cancelType) {
		this.cancelType = cancelType;
	}

	/*优惠金额*/
	private String reduceMoney;
	private String productAmount;
	private String realName;
	private String cardNo;


	//门店自提
	/**0:商家配送，1：门店自提*/
	private String isStorePicked;
	private String longitude;
	private String latitude;
	private String storeAddress;
	private String storeTelephone;
	private String pickedUpTime;
	/**商家订单详情返回*/
	private String storeName;

	private String storePickedUpCode;
	private String storePickedUpCodeBarCodeUrl;
	private String storePickedUpCodeQrCodeUrl;
	private String serverTime;
	private String endPayTime;

	/**0:普通订单，1：积分订单*/
	private String isIntegralOrder = "";
	/**总共积分*/
	private String integralOrderNum;

	private String sendTime;

	/** 商家配送是否有货(0:无货，1：有货,其他：异常)*/
	private String isConfirmGoodsReceipt;

	/** 商家配送是否进行多出款(等于1:有多出款，其他：没有多出款，用于处理已发货的订单。如有多出款则不允许申请退款)*/
	private String isExcessPayment;

	//出口日
	private String crossBorderTips;
	private String cardPositivePic;
	private String cardNativePic;

	private String exemptionAmount;
	/**
	 * 关税总金额
	 */
	private String totalTariffAmount;

	/** 商家配送缺货退款字段  */
	private String refundMethod;
	private String refundRemark;

	private String surplusNum;

	/** 本地金额格式化 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/** 是否后台取消订单 */
	private String isOrderCancleByPayAccountFailTips;

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public boolean isGroupOrder() {
		// "1".equals(null) is false, so an order whose flag was never set reads as not a group
		// order.
		return "1".equals(isGroupOrder);
	}

	public void setIsGroupOrder(String isGroupOrder) {
		this.isGroupOrder = isGroupOrder;
	}

	public String getIsOrderCancleByPayAccountFailTips() {
		return isOrderCancleByPayAccountFailTips;
	}

	public void setIsOrderCancleByPayAccountFailTips(
			String isOrderCancleByPayAccountFailTips) {
		this.isOrderCancleByPayAccountFailTips = isOrderCancleByPayAccountFailTips;
	}

	/**
	 * 剩余可以退款的包裹数
	 */
	public int getSurplusNum() {
		// Parsed from the stored text on every call; setSurplusNum keeps the raw string, so no
		// conversion happens when the value is set.
		return ConvertUtil.toInt(surplusNum);
	}

	public void setSurplusNum(String surplusNum) {
		this.surplusNum = surplusNum;
	}

	public String getCardPositivePic() {
		return cardPositivePic;
	}

	public void setCardPositivePic(String cardPositivePic) {
		this.cardPositivePic = cardPositivePic;
	}

	public String getCardNativePic() {
		return cardNativePic;
	}

	public void setCardNativePic(String cardNativePic) {
		this.cardNativePic = cardNativePic;
	}

	public String getCrossBorderTips() {
		return crossBorderTips;
	}

	/**
	 * @param crossBorderTips	出口日提示
	 */
	public void setCrossBorderTips(String crossBorderTips) {
		this.crossBorderTips = crossBorderTips;
	}

	public long getGroupActivityId () {
		// Uses ConvertUtil.toLong with no explicit fallback, whereas getGroupDetailId below passes
		// -1L, so the two ids are read differently when their text is unset.
		return ConvertUtil.toLong(groupActivityId);
	}

	public void setGroupActivityId(String groupActivityId) {
		this.groupActivityId = groupActivityId;
	}

	public long getGroupDetailId() {
		// The fallback comes first and the text second, the same argument order as toIntOrDefault
		// elsewhere in this class.
		return ConvertUtil.toLongOrDefault(-1L, groupDetailId);
	}

	public void setGroupDetailId(String groupDetailId) {
		this.groupDetailId = groupDetailId;
	}

	public int getGroupStatus() {
		return ConvertUtil.toInt(groupStatus);
	}

	public void setGroupStatus(String groupStatus) {
		this.groupStatus = groupStatus;
	}

	public String getGroupStautsLabel() {
		return groupStautsLabel;
	}

	public void setGroupStautsLabel(String groupStautsLabel) {
		this.groupStautsLabel = groupStautsLabel;
	}

	public String getGroupEndTime() {
		return groupEndTime;
	}

	public void setGroupEndTime(String groupEndTime) {
		this.groupEndTime = groupEndTime;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(String productAmount) {
		this.productAmount = productAmount;
	}

	public int getIsStorePicked() {
		// Returns the parsed code; isStorePicked narrows it to a test for 1, so 0 and any other
		// value both give false there.
		return ConvertUtil.toInt(isStorePicked);
	}

	/**
	 * 是否商家配送有多出款,只针对商家配送已发货订单而言.
	 */
	public boolean isExcessPayment(){
		// Same parse as getIsExcessPayment, reduced to a yes/no test for code 1.
		return ConvertUtil.toInt(isExcessPayment) == 1;
	}

	/**
	 * 订单是否是店员开的单
	 */
	public int getBusinessType(){
		// Passes -1 as the fallback to toIntOrDefault, unlike the store-pickup and stock flags,
		// which use plain toInt.
		return ConvertUtil.toIntOrDefault(-1,businessType);
	}

	public void setBusinessType(String businessType){
		this.businessType = businessType;
	}

	/**
	 * Declared after its accessors; Java allows fields anywhere in the class body, so this
	 * position has no effect on behaviour.
	 */
	private String businessType;
	/**
	 * 商家配送退款类型
	 */
	public boolean isEnabledReturnBack(){
		// Tests refundMethod for code 2, while getRefundMethod returns the parsed value unchanged;
		// both read the same field independently.
		return ConvertUtil.toInt(refundMethod) == 2;
	}

	public int getRefundMethod() {
		return ConvertUtil.toInt(refundMethod);
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public int getIsExcessPayment() {
		return ConvertUtil.toInt(isExcessPayment);
	}

	public void setIsExcessPayment(String isExcessPayment) {
		this.isExcessPayment = isExcessPayment;
	}

	/**
	 * 是否是门店自提订单
	 */
	public boolean isStorePicked() {
		return ConvertUtil.toInt(isStorePicked) == 1;
	}

	public void setIsStorePicked(String isStorePicked) {
		this.isStorePicked = isStorePicked;
	}

	/**
	 * 商家配送订单是否有货 (0:无货，1：有货,其他：异常)
	 */
	public boolean isConfirmGoodsReceipt(){
		// Collapses the three documented outcomes into a boolean: 0 and any abnormal value both
		// give false, so callers that must tell those apart need getIsConfirmGoodsReceipt.
		return ConvertUtil.toInt(isConfirmGoodsReceipt) == 1;
	}

	/**
	 * 商家配送订单是否有货 (0:无货，1：有货,其他：异常)
	 */
	public int getIsConfirmGoodsReceipt(){
		return ConvertUtil.toInt(isConfirmGoodsReceipt);
	}

	public void setIsConfirmGoodsReceipt(String isConfirmGoodsReceipt) {
		this.isConfirmGoodsReceipt = isConfirmGoodsReceipt;
	}

	public double getLatitude() {
		// Coordinates are kept as text and parsed to double on each call; setLatitude and
		// setLongitude do no range checking.
		return ConvertUtil.toDouble(latitude);
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return ConvertUtil.toDouble(longitude);
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreTelephone() {
		return storeTelephone;
	}

	public void setStoreTelephone(String storeTelephone) {
		this.storeTelephone = storeTelephone;
	}

	public String getPickedUpTime() {
		return pickedUpTime;
	}

	public void setPickedUpTime(String pickedUpTime) {
		this.pickedUpTime = pickedUpTime;
	}

	public String getStorePickedUpCode() {
		return storePickedUpCode;
	}

	public void setStorePickedUpCode(String storePickedUpCode) {
		this.storePickedUpCode = storePickedUpCode;
	}

	public String getStorePickedUpCodeBarCodeUrl() {
		return storePickedUpCodeBarCodeUrl;
	}

	public void setStorePickedUpCodeBarCodeUrl(String storePickedUpCodeBarCodeUrl) {
		this.storePickedUpCodeBarCodeUrl = storePickedUpCodeBarCodeUrl;
	}

	public String getStorePickedUpCodeQrCodeUrl() {
		return storePickedUpCodeQrCodeUrl;
	}

	public void setStorePickedUpCodeQrCodeUrl(String storePickedUpCodeQrCodeUrl) {
		this.storePickedUpCodeQrCodeUrl = storePickedUpCodeQrCodeUrl;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getEndPayTime() {
		return endPayTime;
	}

	public void setEndPayTime(String endPayTime) {
		this.endPayTime = endPayTime;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public double getTotalTariffAmount() {
		// Returned as a double rather than df-formatted text, so unlike getPayment it carries no
		// two-decimal formatting and callers must format it themselves.
		return ConvertUtil.toDouble(totalTariffAmount);
	}


	public void setTotalTariffAmount(String totalTariffAmount) {
		this.totalTariffAmount = totalTariffAmount;
	}

	public double getExemptionAmount() {
		return ConvertUtil.toDouble(exemptionAmount);
	}

	public void setExemptionAmount(String exemptionAmount) {
		this.exemptionAmount = exemptionAmount;
	}

	public int getReasonId() {
		return ConvertUtil.toIntOrDefault(-1,reasonId);
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public double getNoRefundAccountAmount() {
		return ConvertUtil.toDouble(noRefundAccountAmount);
	}

	public void setNoRefundAccountAmount(String noRefundAccountAmount) {
		this.noRefundAccountAmount = noRefundAccountAmount;
	}

	public double getRefundAccountAmount() {
		return ConvertUtil.toDouble(refundAccountAmount);
	}

	public void setRefundAccountAmount(String refundAccountAmount) {
		this.refundAccountAmount = refundAccountAmount;
	}

	public int getIsOrderCancleByPayAccountFail() {
		// Uses -1 as fallback, whereas isOrderCancleByPayAccountFail below parses the same field
		// with plain toInt; both read the "" default when the field was never set.
		return ConvertUtil.toIntOrDefault(-1,isOrderCancleByPayAccountFail);
	}

	public void setIsOrderCancleByPayAccountFail(
			String isOrderCancleByPayAccountFail) {
		this.isOrderCancleByPayAccountFail = isOrderCancleByPayAccountFail;
	}

	/**
	 * 是否是系统取消订单
	 */
	public boolean isOrderCancleByPayAccountFail(){
		// True only for code 1, the automatic cancellation after a payment-account failure that
		// the field comment describes.
		return ConvertUtil.toInt(isOrderCancleByPayAccountFail) == 1;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public int getCouponType() {
		return ConvertUtil.toIntOrDefault(-1, couponType);
	}

	public boolean hasUseCoupon() {
		// Any parsed value other than 0 counts as a coupon used, including the -1 passed as the
		// fallback to toIntOrDefault.
		return ConvertUtil.toIntOrDefault(-1, couponType) != 0;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponValue() {
		// Lazy default: an empty value is overwritten in the field itself with "0.00", so this
		// getter changes the object and later reads skip the branch.
		if (StringUtils2.isEmpty(couponValue)) {
			couponValue = "0.00";
		}
		return couponValue;
	}

	public void setCouponValue(String couponValue) {
		// Empty input is replaced with "0.00" before parsing, so clearing the coupon stores "0.00"
		// rather than null or "".
		couponValue = StringUtils2.isEmpty(couponValue) ? "0.00" : couponValue;
		// df uses the "0.00" pattern with DecimalFormat's default half-even rounding: a parsed 5.0
		// is stored as "5.00", 12.5 as "12.50" and 0.125 as "0.12".
		this.couponValue = df.format(ConvertUtil.toDouble(couponValue));
	}

	public double getAccountAmount() {
		return ConvertUtil.toDouble(accountAmount);
	}

	public void setAccountAmount(String accountAmount) {
		this.accountAmount = accountAmount;
	}

	public int getIsIntegralOrder() {
		return ConvertUtil.toIntOrDefault(-1,isIntegralOrder);
	}

	public void setIsIntegralOrder(String isIntegralOrder) {
		this.isIntegralOrder = isIntegralOrder;
	}

	public int getIntegralOrderNum() {
		return ConvertUtil.toInt(integralOrderNum);
	}

	public boolean isIntegralOrder() {
		// Goes through getIsIntegralOrder, so it shares that getter's -1 fallback; only code 1
		// marks an integral order.
		return getIsIntegralOrder() == 1;//0:普通订单，1：积分订单
	}

	public void setIntegralOrderNum(String integralOrderNum) {
		this.integralOrderNum = integralOrderNum;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getReduceMoney() {
		// Same lazy "0.00" write-back as getCouponValue; the default already has the two-decimal
		// shape df would produce.
		if (StringUtils2.isEmpty(reduceMoney)) {
			reduceMoney = "0.00";
		}
		return reduceMoney;
	}

	public void setReduceMoney(String reduceMoney) {
		reduceMoney = StringUtils2.isEmpty(reduceMoney) ? "0.00" : reduceMoney;
		// Stores two-decimal text, so a parsed 8.0 becomes "8.00"; text placed in the field
		// without this setter is not reformatted, and the getter only replaces emptiness.
		this.reduceMoney = df.format(ConvertUtil.toDouble(reduceMoney));
	}

	public String getBackReasonId() {
		return backReasonId;
	}

	public void setBackReasonId(String backReasonId) {
		this.backReasonId = backReasonId;
	}

	public String getExpressName() {
		return expressName;
	}

	public String getRefundRemark() {
		return refundRemark;
	}

	public void setRefundRemark(String refundRemark) {
		this.refundRemark = refundRemark;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getRefundMoney() {
		// Fills "0.00" into the field when it is empty, keeping later reads and toString
		// consistent with the formatted form.
		if (StringUtils2.isEmpty(refundMoney)) {
			refundMoney = "0.00";
		}
		return refundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		refundMoney = StringUtils2.isEmpty(refundMoney) ? "0.00" : refundMoney;
		// Formatted like the other money setters; a parsed -2.5 would be written as "-2.50", since
		// the pattern keeps the minus sign.
		this.refundMoney = df.format(ConvertUtil.toDouble(refundMoney));
	}

	public String getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getRefundRejectReason() {
		return refundRejectReason;
	}

	public void setRefundRejectReason(String refundRejectReason) {
		this.refundRejectReason = refundRejectReason;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String[] getPicInfoList() {
		// Returns the stored array itself, not a copy, so a caller editing its elements edits this
		// order's voucher pictures.
		return picInfoList;
	}

	public void setPicInfoList(String[] picInfoList) {
		this.picInfoList = picInfoList;
	}

	public String getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(String orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * 0:未申请，1:退货中，2：退货完成
	 */
	public int getReturnGoodsStatus() {
		// The -1 fallback lies outside the documented codes 0 to 2.
		return ConvertUtil.toIntOrDefault(-1,returnGoodsStatus);
	}

	public void setReturnGoodsStatus(String returnGoodsStatus) {
		this.returnGoodsStatus = returnGoodsStatus;
	}

	/**
	 * 0：未申请，1：申请中，2：审核通过，3：审核拒绝，4退货完成
	 */
	public int getRefundStatus() {
		// The -1 fallback lies outside the documented codes 0 to 4.
		return ConvertUtil.toIntOrDefault(-1,refundStatus);
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public String getCancleRemark() {
		return cancleRemark;
	}

	public void setCancleRemark(String cancleRemark) {
		this.cancleRemark = cancleRemark;
	}

	public int getIntegralDay() {
		return ConvertUtil.toInt(integralDay);
	}

	public void setIntegralDay(String integralDay) {
		this.integralDay = integralDay;
	}

	public OrderCouponModel[] getCouponList() {
		// Shared by reference like itemList and picInfoList; toString prints its elements through
		// Arrays.toString.
		return couponList;
	}

	public void setCouponList(OrderCouponModel[] couponList) {
		this.couponList = couponList;
	}

	public String getTmallShopId() {
		return tmallShopId;
	}

	public void setTmallShopId(String tmallShopId) {
		this.tmallShopId = tmallShopId;
	}

	public String getTmallShopName() {
		return tmallShopName;
	}

	public void setTmallShopName(String tmallShopName) {
		this.tmallShopName = tmallShopName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getOrderStatus() {
		// Exposed as an int, while getStatus on the separate status field returns its raw text.
		return ConvertUtil.toInt(orderStatus);
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPayment() {
		// After an empty value is replaced here, toString also shows "0.00", because it prints the
		// field directly.
		if (StringUtils2.isEmpty(payment)) {
			payment = "0.00";
		}
		return payment;
	}

	public void setPayment(String payment) {
		payment = StringUtils2.isEmpty(payment) ? "0.00" : payment;
		// A parsed 99.999 is stored as "100.00", because rounding to two decimals carries into the
		// integer part.
		this.payment = df.format(ConvertUtil.toDouble(payment));
	}

	public String getTaobaoTradeId() {
		return taobaoTradeId;
	}

	public void setTaobaoTradeId(String taobaoTradeId) {
		this.taobaoTradeId = taobaoTradeId;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCommission() {
		// Same empty-to-"0.00" write-back as the other money getters.
		if (StringUtils2.isEmpty(commission)) {
			commission = "0.00";
		}
		return commission;
	}

	public void setCommission(String commission) {
		commission = StringUtils2.isEmpty(commission) ? "0.00" : commission;
		// The "0.00" pattern has no grouping, so a parsed 1234.5 is stored as "1234.50" with no
		// thousands separator.
		this.commission = df.format(ConvertUtil.toDouble(commission));
	}

	public String getIncomeStatus() {
		return incomeStatus;
	}

	public void setIncomeStatus(String incomeStatus) {
		this.incomeStatus = incomeStatus;
	}

	public String getTransportAmount() {
		// Fills "0.00" into the field when empty, so a missing freight amount reads as zero text.
		if (StringUtils2.isEmpty(transportAmount)) {
			transportAmount = "0.00";
		}
		return transportAmount;
	}

	public void setTransportAmount(String transportAmount) {
		transportAmount = StringUtils2.isEmpty(transportAmount) ? "0.00"
				: transportAmount;
		// Parsed and reformatted through df like payment, so freight text always leaves this
		// setter with exactly two fraction digits.
		this.transportAmount = df.format(ConvertUtil.toDouble(transportAmount));
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public int getTotalItemNum() {
		// Parsed to int on every read; the stored field stays text.
		return ConvertUtil.toInt(totalItemNum);
	}

	public void setTotalItemNum(String totalItemNum) {
		this.totalItemNum = totalItemNum;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

	public String getBackRemark() {
		return backRemark;
	}

	public void setBackRemark(String backRemark) {
		this.backRemark = backRemark;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getBackMoney() {
		// Same empty-to-"0.00" write-back as getRefundMoney.
		if (StringUtils2.isEmpty(backMoney)) {
			backMoney = "0.00";
		}
		return backMoney;
	}

	public void setBackMoney(String backMoney) {
		backMoney = StringUtils2.isEmpty(backMoney) ? "0.00" : backMoney;
		// df formats with the default locale's symbols, so the decimal separator follows the
		// device; under a German locale 12.5 would be stored as "12,50".
		this.backMoney = df.format(ConvertUtil.toDouble(backMoney));
	}

	public OrderGoodsModel[] getItemList() {
		return itemList;
	}

	public void setItemList(OrderGoodsModel[] itemList) {
		this.itemList = itemList;
	}

	public int getIntegralNum() {
		// Parsed with plain toInt, without a fallback argument.
		return ConvertUtil.toInt(integralNum);
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}
	
	

	/**
	 * Prints a subset of the fields as stored text, so money fields appear as their formatted or
	 * raw strings, and Arrays.toString prints "null" for an unset array.
	 */
	@Override
	public String toString() {
		return "OrderModel [tmallShopId=" + tmallShopId + ", tmallShopName="
				+ tmallShopName + ", customerId=" + customerId + ", status="
				+ status + ", orderStatus=" + orderStatus + ", payment="
				+ payment + "" + taobaoTradeId + ""
				+ tid + ", createDate=" + createDate + ", logo=" + logo
				+ ", cancleRemark=" + cancleRemark + ", commission="
				+ commission + ", incomeStatus=" + incomeStatus
				+ ", transportAmount=" + transportAmount + ", receiverName="
				+ receiverName + ", receiverAddress=" + receiverAddress
				+ ", receiverMobile=" + receiverMobile + ", totalItemNum="
				+ totalItemNum + ", backReason=" + backReason + ", backRemark="
				+ backRemark + ", created=" + created + ", goodsNo=" + goodsNo
				+ ", goodsId=" + goodsId + ", backMoney=" + backMoney
				+ ", picInfoList=" + Arrays.toString(picInfoList)
				+ ", returnGoodsStatus=" + returnGoodsStatus + ", moneyId="
				+ moneyId + ", refundMoney=" + refundMoney + ", refundTime="
				+ refundTime + ", refundReason=" + refundReason
				+ ", refundRejectReason=" + refundRejectReason + ", applyTime="
				+ applyTime + ", refundStatus=" + refundStatus
				+ ", integralNum=" + integralNum + ", itemList="
				+ Arrays.toString(itemList) + ", orderFrom=" + orderFrom
				+ ", customerName=" + customerName + ", integralDay="
				+ integralDay + ", couponType=" + couponType
				+ ", couponValue=" + couponValue + ", accountAmount="
				+ accountAmount + ", couponList=" + Arrays.toString(couponList)
				+ "]";
	}

}

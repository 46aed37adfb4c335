package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 退款到账户款实体
 */
public class RefundAccountModel implements Serializable, Cloneable {

	/**
	 * refundMoney, returnMoney, accountAmount and extraAmount are kept as strings and parsed to
	 * double on each getter call.
	 */
	private String refundMoney;
	private String refundMethod;
	private String returnMoney;
	private String accountAmount;
	private String extraAmount;
	private String receiveAccountMoneyTips;
	private String refundMethodTips;
	private String retundByAccountAmountTips;
	private String accountType;

	private String alipayAccount;
	private String alipayRealName;

	/**
	 * Bank details are stored and returned as plain strings, with no checks on card number format.
	 */
	private String bankName;
	private String bankCardNo;
	private String bankRealName;

	public double getRefundMoney() {
		// Parsed on each call, so a string like "12.50" reads back as 12.5.
		return ConvertUtil.toDouble(refundMoney);
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

	public double getReturnMoney() {
		return ConvertUtil.toDouble(returnMoney);
	}

	public void setReturnMoney(String returnMoney) {
		this.returnMoney = returnMoney;
	}

	/**
	 * True only when refundMethod converts to 2, so setRefundMethod("2") enables it and "1" does
	 * not.
	 */
	public boolean isEnableReturnBack() {
		return ConvertUtil.toInt(refundMethod) == 2;
	}

	public double getAccountAmount() {
		return ConvertUtil.toDouble(accountAmount);
	}

	public void setAccountAmount(String accountAmount) {
		this.accountAmount = accountAmount;
	}

	public double getExtraAmount() {
		return ConvertUtil.toDouble(extraAmount);
	}

	public void setExtraAmount(String extraAmount) {
		this.extraAmount = extraAmount;
	}

	public String getReceiveAccountMoneyTips() {
		return receiveAccountMoneyTips;
	}

	public void setReceiveAccountMoneyTips(String receiveAccountMoneyTips) {
		this.receiveAccountMoneyTips = receiveAccountMoneyTips;
	}

	public int getRefundMethod() {
		return ConvertUtil.toInt(refundMethod);
	}

	public void setRefundMethod(String refundMethod) {
		this.refundMethod = refundMethod;
	}

	public String getRefundMethodTips() {
		return refundMethodTips;
	}

	public void setRefundMethodTips(String refundMethodTips) {
		this.refundMethodTips = refundMethodTips;
	}

	public String getRetundByAccountAmountTips() {
		return retundByAccountAmountTips;
	}

	public void setRetundByAccountAmountTips(String retundByAccountAmountTips) {
		this.retundByAccountAmountTips = retundByAccountAmountTips;
	}

	public int getAccountType() {
		// Passes -1 as the fallback, while getRefundMethod uses plain toInt with no explicit
		// default.
		return ConvertUtil.toIntOrDefault(-1, accountType);
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public String getAlipayRealName() {
		return alipayRealName;
	}

	public void setAlipayRealName(String alipayRealName) {
		this.alipayRealName = alipayRealName;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankRealName() {
		return bankRealName;
	}

	public void setBankRealName(String bankRealName) {
		this.bankRealName = bankRealName;
	}

}

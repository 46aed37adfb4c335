package com.android.zalletix.model;

/**
 * 钱包明细（消费或充值）的一条记录
 */
public class CapitalSubsidiaryModel {

	private String title;
	private String tradeNo;
	private String time;
	private String money;
	private String type;
	private String orderId;

	public String getTitle() {
		return title;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * 数字文本，0 表示关联了订单
	 */
	public String getType() {
		return type;
	}

	public String getOrderId() {
		return orderId;
	}
}

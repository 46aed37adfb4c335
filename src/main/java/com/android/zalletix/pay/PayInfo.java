/*
 * Holds payment parameters as strings through plain getters and setters, and only setPrice changes
 * its input, trimming trailing zeros from decimal prices.
 */
package com.android.zalletix.pay;

/**
 * 支付对象模型
 * 
 */
public class PayInfo {
	private String partner; // 支付商编号
	private String seller; // 支付商注册邮箱
	private String outTradeNo; // 订单表主键
	private String title; // 定义商品的标题
	private String price; // 定义商品的价格
	private String privateKey;
	private String sign;


	public String getSign() {
		return sign;
	}


	public void setSign(String sign) {
		this.sign = sign;
	}


	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getPartner() {
		return partner;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getSeller() {
		return seller;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	/**
	 * 定义商品的标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 定义商品的价格
	 * 
	 * @param price
	 */
	public void setPrice(String price) {
		// Trims only when a dot appears after the first character: 12.50 becomes 12.5, and 12.00
		// becomes 12. then 12, while 100 and .50 stay unchanged. A null price throws. The
		// reluctant 0+? must still reach the end, so it removes the whole trailing run of zeros.
		if (price.indexOf(".") > 0) {
			price = price.replaceAll("0+?$", "");
			price = price.replaceAll("[.]$", "");
		}
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * 订单号
	 * 
	 * @param outTradeNo
	 */
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

}

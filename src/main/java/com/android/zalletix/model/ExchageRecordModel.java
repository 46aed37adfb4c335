/*
 * Holds one points-exchange record: title, creation time, points spent, record id, exchange type,
 * code, status, three image links, the redemption method and the coupon terminal. The method,
 * terminal, points, type and status are stored as text and handed to ConvertUtil on each read to
 * return an int. recordId and the exchange code stay Strings. The class is Serializable.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 兑换记录
 */
public class ExchageRecordModel implements Serializable {

	/**
	 * Several stored values mean no-code exchange, so callers should branch on 1, 2 and 3 and
	 * treat every other parsed value as no code.
	 */
	private String exchageMethod;// 兑换方式，-1 或0 或无表示无码兑换，1
									// 扫码可兑换，2、显示条形码兑换，3、显示二维码兑换

	private String useCouponTerminal;

	/**
	 * Parsed on every call; the stored text is never replaced.
	 */
	public int getExchageMethod() {
		return ConvertUtil.toInt(exchageMethod);
	}

	public void setExchageMethod(String exchageMethod) {
		this.exchageMethod = exchageMethod;
	}

	public int getUseCouponTerminal() {
		return ConvertUtil.toInt(useCouponTerminal);
	}

	public void setUseCouponTerminal(String useCouponTerminal) {
		this.useCouponTerminal = useCouponTerminal;
	}

	public String getBarCodeUrl() {
		return barCodeUrl;
	}

	public void setBarCodeUrl(String barCodeUrl) {
		this.barCodeUrl = barCodeUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public int getPointNum() {
		return ConvertUtil.toInt(pointNum);
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	/**
	 * Returned as a String here, whereas CouponDetailModel parses its recordId to int.
	 */
	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public int getExchangeType() {
		return ConvertUtil.toInt(exchangeType);
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	/**
	 * The exchange code stays text, so any leading zeros survive.
	 */
	public String getExchageCode() {
		return exchageCode;
	}

	public void setExchageCode(String exchageCode) {
		this.exchageCode = exchageCode;
	}

	public int getExchageStatus() {
		return ConvertUtil.toInt(exchageStatus);
	}

	public void setExchageStatus(String exchageStatus) {
		this.exchageStatus = exchageStatus;
	}

	private String title;
	private String created;
	private String pointNum;
	private String recordId;
	private String exchangeType;
	private String exchageCode;
	private String exchageStatus;
	private String qrCodeUrl;
	private String barCodeUrl;
	private String picUrl;

	/**
	 * Prints the raw stored text of every field, including those whose getters parse to int.
	 */
	@Override
	public String toString() {
		return "ExchageRecordModel [title=" + title + ", created=" + created + ", pointNum=" + pointNum + ", recordId="
				+ recordId + ", exchangeType=" + exchangeType + ", exchageCode=" + exchageCode + ", exchageStatus="
				+ exchageStatus + ", qrCodeUrl=" + qrCodeUrl + ", barCodeUrl=" + barCodeUrl + ", picUrl=" + picUrl
				+ ", exchageMethod=" + exchageMethod + ", useCouponTerminal=" + useCouponTerminal + "]";
	}

}

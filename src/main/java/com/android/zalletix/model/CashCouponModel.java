/*
 * Holds one cash coupon: value, id and code, validity period, usage tips, images, counts, status
 * and claim flags, type, source, allowed terminal, and QR and barcode links. Numeric fields are
 * stored as strings and parsed on each read through ConvertUtil, while ids, codes, times, tips and
 * links are returned as text. isExpand is the only field not held as a string.
 * CashAddValueCouponModel extends this class and overrides the sub-title accessors.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

/**
 * 代金券Model
 */
public class CashCouponModel implements Serializable {

	private String couponValue;

	/**
	 * 优惠券ID
	 */
	private String recordId = "";

	/**
	 * 优惠码
	 */
	private String couponCode = "";

	/**
	 * 生效期开始时间
	 */
	private String startTime = "";

	/**
	 * 生效期结束时间
	 */
	private String endTime = "";

	/**
	 * 门店限制说明
	 */
	private String storeLimitTips = "";

	/**
	 * 使用范围说明
	 */
	private String useRangeTips = "";

	/**
	 * 代金券图片
	 */
	private String backPic = "";

	/**
	 * 剩余数量
	 */
	private String remainNum;
	/**
	 * 状态 '状态0:可使用1:未领取，2已领取'
	 */
	private String status;

	/**
	 * Plain boolean, false until setExpand is called, and package-visible, so classes in this
	 * package may also read it directly.
	 */
	boolean isExpand = false;

	//领取标识 0 未领取 1:领取
	private String isRecive;

	//积分兑换代金券数量
	private String exchangePointNum;
	//所需积分数量
	private String availablePoint;


	/**
	 * 代金券类型（0.普通代金券 1.优惠券 2.APP首次下单优惠券 3、加值券）
	 */
	private String couponType;


	private String title;//优惠券名称
	private String qrCodeUrl;//二维码地址


	/**
	 * 兑换时间
	 */
	private String exchangeTime;
	/**
	 * 即将过期数量
	 */
	private String expireCouponNum;

	/**
	 * 是否导购优惠券
	 */
	private String isGuiderSend;
	//代金券来源1积分兑换 2领取列表
	private String couponFrom;
	/**
	 * 优惠券使用端配置类型（1:全端 2：仅app 3：仅公众号，4:仅微信小程序 5：app+公众号）
	 */
	private String useCouponTerminal;
	//使用端描述
	private String useCouponTerminalTips;
	//优惠券 条形码
	private String barCodeUrl;

	/**
	 * Overridden in CashAddValueCouponModel, which keeps its own field, so for those instances
	 * this field is not used.
	 */
	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * 副标题
	 */
	private String subTitle;

	/**
	 * 有效期
	 */
	private String useEffectiveDay;

	public String getUseEffectiveDay() {
		return useEffectiveDay;
	}

	public void setUseEffectiveDay(String useEffectiveDay) {
		this.useEffectiveDay = useEffectiveDay;
	}


	public int getUseCouponTerminal() {
		return ConvertUtil.toInt(useCouponTerminal);
	}

	public void setUseCouponTerminal(String useCouponTerminal) {
		this.useCouponTerminal = useCouponTerminal;
	}

	public String getUseCouponTerminalTips() {
		return useCouponTerminalTips;
	}

	public void setUseCouponTerminalTips(String useCouponTerminalTips) {
		this.useCouponTerminalTips = useCouponTerminalTips;
	}

	public String getBarCodeUrl() {
		return barCodeUrl;
	}

	public void setBarCodeUrl(String barCodeUrl) {
		this.barCodeUrl = barCodeUrl;
	}

	public int getCouponFrom() {
		return ConvertUtil.toInt(couponFrom);
	}

	public void setCouponFrom(String couponFrom) {
		this.couponFrom = couponFrom;
	}

	public int getIsGuiderSend() {
		return ConvertUtil.toInt(isGuiderSend);
	}

	public void setIsGuiderSend(String isGuiderSend) {
		this.isGuiderSend = isGuiderSend;
	}

	public int getExpireCouponNum() {
		return ConvertUtil.toInt(expireCouponNum);
	}

	public void setExpireCouponNum(String expireCouponNum) {
		this.expireCouponNum = expireCouponNum;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getExchangeTime() {
		return exchangeTime;
	}

	public void setExchangeTime(String exchangeTime) {
		this.exchangeTime = exchangeTime;
	}

	public double getCouponValue() {
		return ConvertUtil.toDouble(couponValue);
	}

	public int getExchangePointNum() {
		return ConvertUtil.toInt(exchangePointNum);
	}


	public void setExchangePointNum(String exchangePointNum) {
		this.exchangePointNum = exchangePointNum;
	}

	public int getAvailablePoint() {
		return ConvertUtil.toInt(availablePoint);
	}

	public void setAvailablePoint(String availablePoint) {
		this.availablePoint = availablePoint;
	}

	/**
	 * Parsed type code; per the field doc, value 3 marks the value-adding coupon that
	 * CashAddValueCouponModel describes.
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

	public void setCouponValue(String couponValue) {
		this.couponValue = couponValue;
	}

	/**
	 * recordId, couponCode, startTime, endTime, storeLimitTips, useRangeTips and backPic start as
	 * empty strings, so their getters return "" rather than null until a setter stores something
	 * else, null included.
	 */
	public String getRecordId() {
		return recordId;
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

	public int getRemainNum() {
		return ConvertUtil.toInt(remainNum);
	}

	public void setRemainNum(String remainNum) {
		this.remainNum = remainNum;
	}

	/**
	 * Status and the claim flag use toIntOrDefault with 0 as the default argument, unlike the
	 * other counts here, which use toInt; per the field docs, status 0 means usable and isRecive 0
	 * means not claimed.
	 */
	public int getStatus() {
		return ConvertUtil.toIntOrDefault(0, status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getIsRecive() {
		return ConvertUtil.toIntOrDefault(0, isRecive);
	}

	public void setIsRecive(String isRecive) {
		this.isRecive = isRecive;
	}

	public String getBackPic() {
		return backPic;
	}

	public void setBackPic(String backPic) {
		this.backPic = backPic;
	}

	@Override
	public String toString() {
		// Leaves out subTitle and useEffectiveDay, and prints the numeric fields as their raw
		// stored strings.
		return "CashCouponModel [couponValue=" + couponValue + ", recordId="
				+ recordId + ", couponCode=" + couponCode + ", startTime="
				+ startTime + ", endTime=" + endTime + ", storeLimitTips="
				+ storeLimitTips + ", useRangeTips=" + useRangeTips
				+ ", backPic=" + backPic + ", remainNum=" + remainNum
				+ ", status=" + status + ", isExpand=" + isExpand
				+ ", isRecive=" + isRecive + ", exchangePointNum="
				+ exchangePointNum + ", availablePoint=" + availablePoint
				+ ", couponType=" + couponType + ", title=" + title
				+ ", qrCodeUrl=" + qrCodeUrl + ", exchangeTime=" + exchangeTime
				+ ", expireCouponNum=" + expireCouponNum + ", isGuiderSend="
				+ isGuiderSend + ", couponFrom=" + couponFrom
				+ ", useCouponTerminal=" + useCouponTerminal
				+ ", useCouponTerminalTips=" + useCouponTerminalTips
				+ ", barCodeUrl=" + barCodeUrl + "]";
	}


}

/*
 * Gathers the data for a member's personal page: balance, growth values, member type and VIP
 * level, points, coupon counts by kind, order counts by state, favorites, unread messages, guider
 * and business details, barcode and wallet data. Every field is stored as the string it was set
 * with. The getters for counts, levels, some flags and two ids convert through ConvertUtil on each
 * read and return int, the wallet amount returns a Double, and the rest return the stored text
 * unchanged. The setters only assign, so no field is checked against another.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class NewCustomerMineInfoModel implements Serializable {
	private String income;						//'帐号余额',
	private String currentGrowthValue;			
	private String memberType;					//'会员类型 0 非会员  1 无地区微信公众号普通会员  2 无地区微信公众号VIP会员 3 有微信公众号的普通会员 4 有微信公众号VIP会员',
	private String pointNum;					//'积分数',
	private String unUseCouponNum;				//'未使用的购物券数量',
	private String totalGrowthValue;			//'累计获得的成长值',
	private String isOpenIncome;				//'是否开启余额1是0否',
	private String nickName;					//'昵称',
	private String isOpenSendPoint;				//'是否开启分享赠送积分1是0否',
	private String downLoadPointNum;			//'如果开启，客户端下载赠送积分数，0表示赠送，其他返回下载赠送数量',
	private String favorCount;					//'收藏数量',
	private String logo;						//'头像',
	private String qrCodeUrl;					//'二维码url',
	private String currentVIPLevelRemark;		//'当前会员等级介绍',
	private String currentVIPPriviledgeCount;	//'当前会员等级特权数量',
	private String orderCount;					//'订单数量',
	private String unReadSystemMsg;				//'未读系统消息数量',
	private String currentVIPLevel;				//'会员等级',
	private String cashCouponNum;				//'代金券数量',
	private String giftCouponNum;				//'礼品券数量',
	private String disCountCouponNum;			//'折扣券数量',
	private String welfareCouponNum;			//'优惠券数量',
	/**
	 * Of the guider fields, the nick, logo and back image stay text, while guiderId is read back
	 * as an int.
	 */
	private String guiderNick;
	private String guiderLogo;
	private String guiderBack;
	private String storeId;
	private String guiderId;
	
	/**
	 * These four order-state counters are read back as ints and also appear in toString.
	 */
	private String returnGoodsNum;				//退货
	private String waitSellerSendGoodsNum;		//待发货
	private String waitBuyerConfirmGoodsNum;	//待收货
	private String waitBuyerPayNum;				//待付款
	/**
	 * The business fields are all returned as stored text, with no conversion.
	 */
	private String businessId;
	private String businessLogo;
	private String businessName;

	private String unEvaluationItemNum;			//待评论数量

	/**
	 * The barcode link stays text; the wallet flag and the amount after it are converted on read.
	 */
	private String barCodeUrl;					//条码链接
	private String isOpenWallet;				//是否开启钱包
	private String accountAmount;				//钱包金额

	/**
	 * Converts the stored text to int on each call, like the order-state counters.
	 */
	public int getUnEvaluationItemNum() {
		return ConvertUtil.toInt(unEvaluationItemNum);
	}

	public void setUnEvaluationItemNum(String unEvaluationItemNum) {
		this.unEvaluationItemNum = unEvaluationItemNum;
	}

	public String getGuiderBack() {
		return guiderBack;
	}
	public void setGuiderBack(String guiderBack) {
		this.guiderBack = guiderBack;
	}
	public String getGuiderLogo() {
		return guiderLogo;
	}
	public void setGuiderLogo(String guiderLogo) {
		this.guiderLogo = guiderLogo;
	}
	public String getGuiderNick() {
		return guiderNick;
	}
	public void setGuiderNick(String guiderNick) {
		this.guiderNick = guiderNick;
	}
	/**
	 * storeId and guiderId come back as ints, while businessId stays a string, so comparing a
	 * store id with a business id needs an explicit conversion.
	 */
	public int getStoreId() {
		return ConvertUtil.toInt(storeId);
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public int getGuiderId() {
		return ConvertUtil.toInt(guiderId);
	}
	public void setGuiderId(String guiderId) {
		this.guiderId = guiderId;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getBusinessLogo() {
		return businessLogo;
	}
	public void setBusinessLogo(String businessLogo) {
		this.businessLogo = businessLogo;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public int getWaitBuyerPayNum() {
		return ConvertUtil.toInt(waitBuyerPayNum);
	}
	public void setWaitBuyerPayNum(String waitBuyerPayNum) {
		this.waitBuyerPayNum = waitBuyerPayNum;
	}
	public int getWaitSellerSendGoodsNum() {
		return ConvertUtil.toInt(waitSellerSendGoodsNum);
	}
	public void setWaitSellerSendGoodsNum(String waitSellerSendGoodsNum) {
		this.waitSellerSendGoodsNum = waitSellerSendGoodsNum;
	}
	public int getWaitBuyerConfirmGoodsNum() {
		return ConvertUtil.toInt(waitBuyerConfirmGoodsNum);
	}
	public void setWaitBuyerConfirmGoodsNum(String waitBuyerConfirmGoodsNum) {
		this.waitBuyerConfirmGoodsNum = waitBuyerConfirmGoodsNum;
	}
	public int getReturnGoodsNum() {
		return ConvertUtil.toInt(returnGoodsNum);
	}
	public void setReturnGoodsNum(String returnGoodsNum) {
		this.returnGoodsNum = returnGoodsNum;
	}
	/**
	 * The balance is returned as the raw string, while getAccountAmount parses the wallet amount,
	 * so the two money values reach callers in different types.
	 */
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getCurrentGrowthValue() {
		return currentGrowthValue;
	}
	public void setCurrentGrowthValue(String currentGrowthValue) {
		this.currentGrowthValue = currentGrowthValue;
	}
	/**
	 * Returned as text even though the field note lists numeric codes, so callers compare strings
	 * or convert the value themselves.
	 */
	public String getMemberType() {
		return memberType;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	/**
	 * Points and the unused-coupon count come back as text, while the per-kind coupon counts
	 * further down are converted to int.
	 */
	public String getPointNum() {
		return pointNum;
	}
	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}
	public String getUnUseCouponNum() {
		return unUseCouponNum;
	}
	public void setUnUseCouponNum(String unUseCouponNum) {
		this.unUseCouponNum = unUseCouponNum;
	}
	public String getTotalGrowthValue() {
		return totalGrowthValue;
	}
	public void setTotalGrowthValue(String totalGrowthValue) {
		this.totalGrowthValue = totalGrowthValue;
	}
	/**
	 * Unlike isOpenSendPoint and isOpenWallet, this flag is returned as text, so a caller testing
	 * it against 1 must compare strings.
	 */
	public String getIsOpenIncome() {
		return isOpenIncome;
	}
	public void setIsOpenIncome(String isOpenIncome) {
		this.isOpenIncome = isOpenIncome;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getIsOpenSendPoint() {
		return ConvertUtil.toInt(isOpenSendPoint);
	}
	public void setIsOpenSendPoint(String isOpenSendPoint) {
		this.isOpenSendPoint = isOpenSendPoint;
	}
	/**
	 * The converted int is what callers test against 0, the case the field note singles out from
	 * the other values.
	 */
	public int getDownLoadPointNum() {
		return ConvertUtil.toInt(downLoadPointNum);
	}
	public void setDownLoadPointNum(String downLoadPointNum) {
		this.downLoadPointNum = downLoadPointNum;
	}
	public int getFavorCount() {
		return ConvertUtil.toInt(favorCount);
	}
	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}
	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	public String getCurrentVIPLevelRemark() {
		return currentVIPLevelRemark;
	}
	public void setCurrentVIPLevelRemark(String currentVIPLevelRemark) {
		this.currentVIPLevelRemark = currentVIPLevelRemark;
	}
	/**
	 * Returns the privilege count as text, although the VIP level next to it is returned as an
	 * int.
	 */
	public String getCurrentVIPPriviledgeCount() {
		return currentVIPPriviledgeCount;
	}
	public void setCurrentVIPPriviledgeCount(String currentVIPPriviledgeCount) {
		this.currentVIPPriviledgeCount = currentVIPPriviledgeCount;
	}
	public int getOrderCount() {
		return ConvertUtil.toInt(orderCount);
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public int getUnReadSystemMsg() {
		return ConvertUtil.toInt(unReadSystemMsg);
	}
	public void setUnReadSystemMsg(String unReadSystemMsg) {
		this.unReadSystemMsg = unReadSystemMsg;
	}
	/**
	 * Converted on each read, so a level stored as text still compares numerically.
	 */
	public int getCurrentVIPLevel() {
		return ConvertUtil.toInt(currentVIPLevel);
	}
	public void setCurrentVIPLevel(String currentVIPLevel) {
		this.currentVIPLevel = currentVIPLevel;
	}
	/**
	 * Each of the four per-kind coupon counts converts separately; no total is derived from them,
	 * and unUseCouponNum is kept apart from them.
	 */
	public int getCashCouponNum() {
		return ConvertUtil.toInt(cashCouponNum);
	}
	public void setCashCouponNum(String cashCouponNum) {
		this.cashCouponNum = cashCouponNum;
	}
	public int getGiftCouponNum() {
		return ConvertUtil.toInt(giftCouponNum);
	}
	public void setGiftCouponNum(String giftCouponNum) {
		this.giftCouponNum = giftCouponNum;
	}
	public int getDisCountCouponNum() {
		return ConvertUtil.toInt(disCountCouponNum);
	}
	public void setDisCountCouponNum(String disCountCouponNum) {
		this.disCountCouponNum = disCountCouponNum;
	}
	public int getWelfareCouponNum() {
		return ConvertUtil.toInt(welfareCouponNum);
	}
	public void setWelfareCouponNum(String welfareCouponNum) {
		this.welfareCouponNum = welfareCouponNum;
	}

	public String getBarCodeUrl() {
		return barCodeUrl;
	}

	public void setBarCodeUrl(String barCodeUrl) {
		this.barCodeUrl = barCodeUrl;
	}

	public int getIsOpenWallet() {
		return ConvertUtil.toInt(isOpenWallet);
	}

	public void setIsOpenWallet(String isOpenWallet) {
		this.isOpenWallet = isOpenWallet;
	}

	public Double getAccountAmount() {
		return ConvertUtil.toDouble(accountAmount);
	}

	public void setAccountAmount(String accountAmount) {
		this.accountAmount = accountAmount;
	}

	/**
	 * Prints the raw stored strings up to returnGoodsNum; the guider, store, business,
	 * unevaluated-count, barcode, wallet and amount fields do not appear in the output.
	 */
	@Override
	public String toString() {
		return "NewCustomerMineInfoModel [income=" + income + ", currentGrowthValue=" + currentGrowthValue + ", memberType=" + memberType + ", pointNum="
		+ pointNum + ", unUseCouponNum=" + unUseCouponNum + ", totalGrowthValue=" + totalGrowthValue + ", isOpenIncome=" + isOpenIncome + ", nickName=" +
		nickName + ", isOpenSendPoint=" + isOpenSendPoint + ", downLoadPointNum=" + downLoadPointNum + ", favorCount=" + favorCount + ", logo=" + logo +
			", qrCodeUrl=" + qrCodeUrl + ", currentVIPLevelRemark=" + currentVIPLevelRemark + ", currentVIPPriviledgeCount=" + currentVIPPriviledgeCount +
			", orderCount=" + orderCount + ", unReadSystemMsg=" + unReadSystemMsg + ", currentVIPLevel=" + currentVIPLevel + ", cashCouponNum=" + cashCouponNum
			+ ", giftCouponNum=" + giftCouponNum + ", disCountCouponNum=" + disCountCouponNum + ", welfareCouponNum=" + welfareCouponNum + ", waitBuyerPayNum="
			+ waitBuyerPayNum + ", waitSellerSendGoodsNum=" + waitSellerSendGoodsNum + ", waitBuyerConfirmGoodsNum=" + waitBuyerConfirmGoodsNum + ", returnGoodsNum="
			+ returnGoodsNum + "]";
	}
}

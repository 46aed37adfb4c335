package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 商品的一条评价
 */
public class ProEvaluationModel implements Serializable {

	private String customerName;
	private String customerLogo;
	private String vipLevel;
	private String evaluationContent;
	private String evaluationTime;
	private String sku;
	private String[] picUrlList;
	private ReplyModel[] replyList;

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerLogo() {
		return customerLogo;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public String getEvaluationTime() {
		return evaluationTime;
	}

	public String getSku() {
		return sku;
	}

	public String[] getPicUrlList() {
		return picUrlList;
	}

	public ReplyModel[] getReplyList() {
		return replyList;
	}
}

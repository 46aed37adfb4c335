package com.android.zalletix.model;

import java.io.Serializable;

/**
 * 快递信息：退货寄回信息（收货人、单号、备注）或物流轨迹的一行（expressInfo、expressTime）
 */
public class ExpressInfoModel implements Serializable {

	private String expressName;
	private String expressNo;
	private String expressTime;
	private String expressInfo;
	private String remark;
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String receiverRemark;

	public String getExpressName() {
		return expressName;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public String getExpressTime() {
		return expressTime;
	}

	public String getExpressInfo() {
		return expressInfo;
	}

	public String getRemark() {
		return remark;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public String getReceiverRemark() {
		return receiverRemark;
	}
}

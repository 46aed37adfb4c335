/*
 * Holds one refund reason as an id and a remark; the id is stored as text and read as an int
 * through ConvertUtil.toInt.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class RefundCauseModel implements Serializable{
	
	private String reasonId;
	private String reasonRemark;
	
	public int getReasonId() {
		return ConvertUtil.toInt(reasonId);
	}
	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}
	public String getReasonRemark() {
		return reasonRemark;
	}
	public void setReasonRemark(String reasonRemark) {
		this.reasonRemark = reasonRemark;
	}
	@Override
	public String toString() {
		// Prints the raw stored reasonId string, not the converted int.
		return "RefundCauseModel [reasonId=" + reasonId + ", reasonRemark="
				+ reasonRemark + "]";
	}
	
}

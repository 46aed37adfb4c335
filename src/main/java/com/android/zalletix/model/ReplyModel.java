/*
 * Holds one reply between a sender and a receiver, with content, names and time as strings. Reply
 * id, sender id and sender type are read as ints, passing 0 as the fallback to
 * ConvertUtil.toIntOrDefault. Receiver id and type use plain ConvertUtil.toInt.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class ReplyModel implements Serializable{
	
	private String replyContent;
	private String toName;
	private String fromId;
	private String toId;
	private String fromName;
	private String replyId;
	private String replyTime;
	private String fromType;
	private String toType;
	
	public int getReplyId() {
		return ConvertUtil.toIntOrDefault(0,replyId);
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public int getFromId() {
		return ConvertUtil.toIntOrDefault(0,fromId);
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public int getFromType() {
		return ConvertUtil.toIntOrDefault(0,fromType);
	}
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
	public int getToId() {
		// Uses toInt without an explicit default, unlike the from-side getters, which pass 0.
		return ConvertUtil.toInt(toId);
	}
	public void setToId(String toId) {
		this.toId = toId;
	}
	public int getToType() {
		return ConvertUtil.toInt(toType);
	}
	public void setToType(String toType) {
		this.toType = toType;
	}
	public String getReplyTime() {
		// Returned as the raw string; no date parsing happens here.
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	
	
}

/*
 * Holds one system message: id, title, creation time, source, read flag, content, link type and an
 * extra adviseWord text. The id and the read flag are stored as strings and converted to int when
 * read; the other getters return the stored text.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class MySysmessageInfoModel implements Serializable {
	private String adviseWord;
	private String messageId;				//消息id：”消息id“                
	private String title;					//消息标题	               
	private String created;					//创建时间	               
	private String messageFrom;				//消息来源     
	private String readed;					//是否经读	   
	private String content;					//内容                       
	private String type;					//链接类型        
	
	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}
	public void setReaded(String readed) {
		this.readed = readed;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	public void setAdviseWord(String adviseWord) {
		this.adviseWord = adviseWord;
	}
	/**
	 * Converts the stored id text through ConvertUtil on every call instead of keeping the number.
	 */
	public int getMessageId() {
		return ConvertUtil.toInt(messageId);
	}
	public String getTitle() {
		return title;
	}
	public String getCreated() {
		return created;
	}
	public String getMessageFrom() {
		return messageFrom;
	}
	public int getReaded() {
		return ConvertUtil.toInt(readed);
	}
	public String getContent() {
		return content;
	}
	public String getType() {
		return type;
	}
	public String getAdviseWord() {
		return adviseWord;
	}
	/**
	 * Prints the raw stored strings, so messageId and readed appear as they were set rather than
	 * as the converted ints, and a null field prints as null.
	 */
	@Override
	public String toString() {
		return "MySysmessageInfoModel{" +
				"adviseWord='" + adviseWord + '\'' +
				", messageId=" + messageId +
				", title='" + title + '\'' +
				", created='" + created + '\'' +
				", messageFrom='" + messageFrom + '\'' +
				", readed=" + readed +
				", content='" + content + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}

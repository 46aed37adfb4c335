/*
 * Holds one immutable IM user id for a party to a chat.
 */
package com.android.zalletix.common.im;

/**
 * 聊天的一方：IM帐号
 */
public class ContactInfo {

	private final String userId;

	public ContactInfo(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}

/*
 * Lazily creates one shared holder for the logged-in customer's and the guide's IM contacts.
 * IMManager sets both together when logging in and clears both on logout.
 */
package com.android.zalletix.common.im;

/**
 * 当前登录IM的自己和导购；未登录时为null
 */
public class ContactManager {

	private static ContactManager instance;

	private ContactInfo selfInfo;
	private ContactInfo guiderInfo;

	/**
	 * Synchronized so that two threads racing on first use still get one instance.
	 */
	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	public ContactInfo getSelfInfo() {
		return selfInfo;
	}

	public ContactInfo getGuiderInfo() {
		return guiderInfo;
	}

	/**
	 * 登录时设置，退出时都设为null
	 */
	public void setContacts(ContactInfo selfInfo, ContactInfo guiderInfo) {
		this.selfInfo = selfInfo;
		this.guiderInfo = guiderInfo;
	}
}

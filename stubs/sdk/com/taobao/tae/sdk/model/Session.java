// Stand-in for the Taobao TAE SDK's Session: a Taobao sign-in.
package com.taobao.tae.sdk.model;

/** A sign-in of one user. */
public class Session {
	private final User user;

	public Session(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}

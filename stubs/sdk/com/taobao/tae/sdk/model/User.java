// Stand-in for the Taobao TAE SDK's User: the signed-in Taobao user.
package com.taobao.tae.sdk.model;

/** A Taobao user's nick and avatar. */
public class User {
	public String nick;
	public String avatarUrl;
}

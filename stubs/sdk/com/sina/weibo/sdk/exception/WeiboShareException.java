// Stand-in for the Sina Weibo SDK's WeiboShareException: sharing cannot work on this device.
package com.sina.weibo.sdk.exception;

/** Sharing is not possible. */
public class WeiboShareException extends Exception {

	public WeiboShareException(String message) {
		super(message);
	}
}

// Stand-in for the QQ SDK's QQToken: the app's QQ credentials.
package com.tencent.connect.auth;

/** The QQ app id in use; there is no signed-in user. */
public class QQToken {
	private final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}

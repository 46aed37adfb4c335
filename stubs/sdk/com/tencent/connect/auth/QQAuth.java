// Stand-in for the QQ SDK's QQAuth: the app's QQ connection.
package com.tencent.connect.auth;

import android.content.Context;

/** QQ connection for one app id. */
public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public QQToken getQQToken() {
		return token;
	}
}

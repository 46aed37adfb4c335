// Stand-in for the Alibaba IM SDK's YWAPI: the SDK's entry, which starts it for the app and hands
// out the IM kit of an account. There is no IM server, so no account is signed in anywhere.
package com.alibaba.mobileim;

import android.app.Application;

/** Entry of the IM SDK. */
public class YWAPI {
	private static Application application;

	/** Starts the SDK for the app appKey. */
	public static void init(Application app, String appKey) {
		application = app;
	}

	/** The kit of the account userId of the app appKey. */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit(application);
	}
}

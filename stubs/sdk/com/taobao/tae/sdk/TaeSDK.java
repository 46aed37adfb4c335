// Stand-in for the Taobao TAE SDK's TaeSDK: the Taobao sign-in and trade service. It answers
// "not signed in" unless a test has set a session with setSession, and "not paid" to every
// trade page.
package com.taobao.tae.sdk;

import android.app.Activity;
import android.content.Context;

import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.callback.TradeProcessCallback;
import com.taobao.tae.sdk.model.Session;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

/** Taobao sign-in and trade pages. */
public class TaeSDK {
	/** The failure code of a sign-in nobody has made. */
	public static final int NOT_SIGNED_IN = -1;
	/** The failure code of a trade nobody has paid. */
	public static final int NOT_PAID = -2;
	private static Session session;

	/** Has no effect: there is only one environment. */
	public static void setEnvIndex(int index) {
	}

	/** Succeeds at once: there is nothing to set up. */
	public static void asyncInit(Context context, InitResultCallback callback) {
		// The callback runs before asyncInit returns, on the caller's thread, unlike the TAE SDK,
		// which initialises in the background.
		callback.onSuccess();
	}

	/** Answers with the session a test has set, or fails with {@link #NOT_SIGNED_IN}. */
	public static void showLogin(Activity activity, LoginCallback callback) {
		if (session != null) {
			callback.onSuccess(session);
		} else {
			callback.onFailure(NOT_SIGNED_IN, "not signed in");
		}
	}

	/** Fails at once with {@link #NOT_PAID}. */
	public static void showPage(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings, String url) {
		callback.onFailure(NOT_PAID, "not paid");
	}

	/** For tests: the session showLogin answers with; null (the default) means not signed in. */
	public static void setSession(Session signedIn) {
		session = signedIn;
	}
}

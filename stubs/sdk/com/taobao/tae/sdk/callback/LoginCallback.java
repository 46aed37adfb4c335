// Stand-in for the Taobao TAE SDK's LoginCallback: told how a Taobao sign-in ended.
package com.taobao.tae.sdk.callback;

import com.taobao.tae.sdk.model.Session;

/** Outcome of TaeSDK.showLogin. */
public interface LoginCallback {
	void onSuccess(Session session);

	void onFailure(int code, String message);
}

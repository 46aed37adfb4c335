// Stand-in for the Taobao TAE SDK's InitResultCallback: told how initialisation ended.
package com.taobao.tae.sdk.callback;

/** Outcome of TaeSDK.asyncInit. */
public interface InitResultCallback {
	void onSuccess();

	void onFailure(int code, String message);
}

// Stand-in for the Taobao TAE SDK's TradeProcessCallback: told how a trade page ended.
package com.taobao.tae.sdk.callback;

import com.taobao.tae.sdk.model.TradeResult;

/** Outcome of TaeSDK.showPage. */
public interface TradeProcessCallback {
	void onPaySuccess(TradeResult result);

	void onFailure(int code, String message);
}

/*
 * A single static slot. Each set replaces the previous callback, so only the latest payment's
 * callback is kept.
 */
package com.android.zalletix.pay;

/**
 * 保存当前微信支付的回调：结果由微信回到 WXPayEntryActivity，再从这里取回调
 */
public class PayCallbackHolder {

	private static IPayCallBack callback;

	public static IPayCallBack getCallback() {
		return callback;
	}

	public static void setCallback(IPayCallBack payCallBack) {
		callback = payCallBack;
	}
}

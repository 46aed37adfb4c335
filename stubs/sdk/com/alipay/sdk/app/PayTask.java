// Stand-in for the Alipay SDK's PayTask: hands an order to Alipay and waits for the answer. There
// is no Alipay app or server, so nobody pays: every order is answered "cancelled by the user"
// (resultStatus 6001) unless a test has set another status with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

/** One payment of an order. */
public class PayTask {
	private static final String CANCELLED = "6001";
	private static final String PAID = "9000";
	private static volatile String resultStatus = CANCELLED;

	public PayTask(Activity activity) {
	}

	/**
	 * The answer in the SDK's form resultStatus={...};memo={...};result={...}; when paid, the
	 * result is the order with success="true" added.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// isShowPayLoading is ignored and the answer comes back at once; the SDK's pay opens
		// Alipay and blocks until the user finishes.
		String status = resultStatus;
		return "resultStatus={" + status + "};memo={};result={" + (PAID.equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
	}

	/** For tests: the status every later pay answers with (9000 paid); null puts back 6001. */
	public static void setResultStatus(String status) {
		resultStatus = status == null ? CANCELLED : status;
	}
}

// Stand-in for the WeChat SDK's PayResp: the WeChat app's answer to a payment.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** A payment answer; its type is 5. */
public class PayResp extends BaseResp {
	public static final int TYPE = 5;

	@Override
	public int getType() {
		return TYPE;
	}
}

// Stand-in for the WeChat SDK's WXAPIFactory: makes the WeChat API. Every payment answers
// "cancelled": sendReq(PayReq) opens the app's <package>.wxapi.WXPayEntryActivity as the WeChat
// app would after paying, and handleIntent on that intent hands the handler a PayResp with errCode
// -2.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/** WeChat API factory. */
public class WXAPIFactory {
	private static final String EXTRA_PAY_ANSWER = "com.tencent.mm.sdk.stub.PAY_ANSWER";
	private static final int CANCELLED = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			/** Only a PayReq is answered; the answer opens the pay result screen. */
			@Override
			public boolean sendReq(BaseReq req) {
				// Other requests give false here, whereas the WeChat SDK passes every request type
				// to the WeChat app.
				if (!(req instanceof PayReq)) {
					return false;
				}
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_PAY_ANSWER, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			/** Hands the handler the payment answer, "cancelled", if the intent is one; false if not. */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_PAY_ANSWER)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = CANCELLED;
				handler.onResp(resp);
				return true;
			}
		};
	}
}

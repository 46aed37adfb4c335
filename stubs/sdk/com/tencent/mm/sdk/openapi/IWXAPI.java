// Stand-in for the WeChat SDK's IWXAPI: talks to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Requests to the WeChat app and its answers. */
public interface IWXAPI {
	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

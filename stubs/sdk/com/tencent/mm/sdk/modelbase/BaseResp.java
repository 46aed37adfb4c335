// Stand-in for the WeChat SDK's BaseResp: the WeChat app's answer to a request.
package com.tencent.mm.sdk.modelbase;

/** An answer: 0 done, -2 cancelled, other values failed; getType says what it answers. */
public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}

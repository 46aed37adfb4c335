// Stand-in for the Sina Weibo SDK's BaseResponse: the Weibo app's answer to a request.
package com.sina.weibo.sdk.api.share;

/** An answer: 0 done, 1 cancelled, 2 failed, with a message. */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}

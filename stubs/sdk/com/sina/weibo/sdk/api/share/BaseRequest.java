// Stand-in for the Sina Weibo SDK's BaseRequest: a request sent to the Weibo app.
package com.sina.weibo.sdk.api.share;

/** A request, named by its transaction id. */
public abstract class BaseRequest {
	public String transaction;
}

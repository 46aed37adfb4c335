// Stand-in for the Sina Weibo SDK's SendMessageToWeiboRequest: asks Weibo to post one message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** A single-media post request. */
public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}

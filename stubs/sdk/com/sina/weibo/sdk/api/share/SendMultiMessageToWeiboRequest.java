// Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest: asks Weibo to post a
// multi-part message.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** A multi-part post request. */
public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}

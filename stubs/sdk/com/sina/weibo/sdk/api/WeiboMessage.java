// Stand-in for the Sina Weibo SDK's WeiboMessage: a post with one media object.
package com.sina.weibo.sdk.api;

/** A single-media post. */
public class WeiboMessage {
	public BaseMediaObject mediaObject;
}

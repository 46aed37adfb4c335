// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a post with an image and a media object.
package com.sina.weibo.sdk.api;

/** A post with several parts. */
public class WeiboMultiMessage {
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}

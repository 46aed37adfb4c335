// Stand-in for the Sina Weibo SDK's BaseMediaObject: the media part of a Weibo post.
package com.sina.weibo.sdk.api;

/** Media of a post. */
public abstract class BaseMediaObject {
}

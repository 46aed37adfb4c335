// Stand-in for the Umeng social share SDK's CircleShareContent: a WeChat Moments share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Content of a WeChat Moments share. */
public class CircleShareContent extends BaseShareContent {
}

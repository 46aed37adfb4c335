// Stand-in for the Umeng social share SDK's WeiXinShareContent: a WeChat chat share.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** Content of a WeChat chat share. */
public class WeiXinShareContent extends BaseShareContent {
}

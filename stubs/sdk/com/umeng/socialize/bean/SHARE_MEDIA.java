// Stand-in for the Umeng social share SDK's SHARE_MEDIA: the share targets the app names.
package com.umeng.socialize.bean;

/** A share target. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL, FACEBOOK
}

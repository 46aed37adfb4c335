// Stand-in for the Umeng social share SDK's UMWXHandler: the WeChat share platform.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

/** WeChat platform registration; there is no WeChat to share to. */
public class UMWXHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	/** Whether shares go to Moments instead of a chat. */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** Has no effect. */
	public void addToSocialSDK() {
	}
}

// Stand-in for the Umeng social share SDK's UMSocialService: the share service. Nothing is ever
// shared: every post ends with NOT_SHARED.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/** Posts share content to a platform. */
public class UMSocialService {
	/** The code every post ends with: nothing was shared. */
	public static final int NOT_SHARED = -1;
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent shareMedia;

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Sets the content the next post would send. */
	public void setShareMedia(BaseShareContent content) {
		shareMedia = content;
	}

	/** Starts and at once ends the post with {@link #NOT_SHARED}. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		// Both callbacks run before postShare returns, unlike the real service, which reports
		// completion only after the platform answers.
		listener.onComplete(platform, NOT_SHARED, new SocializeEntity());
	}
}

// Stand-in for the Umeng social share SDK's QZoneSsoHandler: QZone sign-in for sharing.
package com.umeng.socialize.sso;

import android.app.Activity;

/** QZone platform registration; there is no QZone to sign in to. */
public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	/** Has no effect. */
	public void addToSocialSDK() {
	}
}

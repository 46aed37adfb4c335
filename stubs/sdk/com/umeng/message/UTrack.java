// Stand-in for the Umeng push SDK's UTrack: message statistics; nothing is recorded or sent.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Message click statistics. */
public class UTrack {
	private static final UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	/** Has no effect: there is no push server to report to. */
	public void trackMsgClick(UMessage message) {
	}
}

// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the app subclasses it to act
// when the user opens a push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Called by PushAgent when a notification it posted is opened. */
public class UmengNotificationClickHandler {

	/** Does nothing by default. */
	public void dealWithCustomAction(Context context, UMessage message) {
	}
}

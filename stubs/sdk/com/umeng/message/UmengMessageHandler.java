// Stand-in for the Umeng push SDK's UmengMessageHandler: the app subclasses it to handle custom
// messages and to build notifications.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/** Called by PushAgent for each message it is given. */
public class UmengMessageHandler {

	/** Does nothing by default. */
	public void dealWithCustomMessage(Context context, UMessage message) {
	}

	/** A plain notification with the message's title and text and the app's icon. */
	public Notification getNotification(Context context, UMessage message) {
		return new Notification.Builder(context)
				.setContentTitle(message.title)
				.setContentText(message.text)
				.setSmallIcon(getSmallIconId(context, message))
				.setLargeIcon(getLargeIcon(context, message))
				.setAutoCancel(true)
				.build();
	}

	/** The app's icon as a bitmap, or null when it has none that decodes to one. */
	public Bitmap getLargeIcon(Context context, UMessage message) {
		int icon = getSmallIconId(context, message);
		return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
	}

	/** The app's icon resource, 0 when it has none. */
	public int getSmallIconId(Context context, UMessage message) {
		return context.getApplicationInfo().icon;
	}
}

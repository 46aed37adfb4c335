// Stand-in for the Umeng push SDK's PushAgent: keeps the handlers the app registers and passes
// them the messages handed to deliver(UMessage), the one way in, since there is no push server.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Push agent. The device is never registered with a push server, so the registration id is
 * empty. Messages arrive only through {@link #deliver(UMessage)}.
 */
public class PushAgent {
	private static final String ACTION_OPEN = "com.umeng.message.stub.OPEN";
	private static final String EXTRA_ID = "id";
	private static PushAgent instance;
	private final Context context;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private final Map<Integer, UMessage> posted = new HashMap<Integer, UMessage>();
	private int lastId;
	private boolean enabled = true;

	private PushAgent(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				UMessage message = posted.remove(intent.getIntExtra(EXTRA_ID, 0));
				if (message != null) {
					clickHandler.dealWithCustomAction(PushAgent.this.context, message);
				}
			}
		}, new IntentFilter(ACTION_OPEN), Context.RECEIVER_NOT_EXPORTED);
	}

	/** The one agent of the application. */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	/** Has no effect. */
	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** Stops delivery and tells the callback. */
	public void disable(IUmengUnregisterCallback callback) {
		enabled = false;
		// The callback runs at once, before disable returns, unlike the Umeng SDK, which answers
		// only after the push server has unregistered the device.
		callback.onUnregistered(getRegistrationId());
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Always false: there is no push server to register with. */
	public boolean isRegistered() {
		return false;
	}

	/** Always empty: see {@link #isRegistered()}. */
	public String getRegistrationId() {
		return "";
	}

	/**
	 * Hands the agent a message as the push service would. A custom message ("display_type"
	 * "custom") goes to the message handler. Any other message is built into a notification by the
	 * message handler and posted; when its content intent is sent (the user opens it), the message
	 * goes to the click handler. Nothing happens while the agent is disabled.
	 */
	public void deliver(UMessage message) {
		if (!enabled) {
			return;
		}
		if ("custom".equals(message.getRaw().optString("display_type"))) {
			messageHandler.dealWithCustomMessage(context, message);
			return;
		}
		Notification notification = messageHandler.getNotification(context, message);
		int id = ++lastId;
		posted.put(id, message);
		Intent open = new Intent(ACTION_OPEN).setPackage(context.getPackageName()).putExtra(EXTRA_ID, id);
		notification.contentIntent = PendingIntent.getBroadcast(context, id, open,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}

// Stand-in for the Alibaba IM SDK's YWAPI: the SDK's entry, which starts it for the app and hands
// out the IM kit of an account. There is no IM server: messages from other users come in only
// through deliver, and the kits live in the process's memory (a new application starts with none).
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.conversation.YWMessage;

import java.util.HashMap;
import java.util.Map;

/** Entry of the IM SDK. */
public class YWAPI {
	private static Application application;
	private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();

	/** Starts the SDK for the app appKey. */
	public static void init(Application app, String appKey) {
		if (app != application) {
			kits.clear();
		}
		application = app;
	}

	/** The kit of the account userId of the app appKey. */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		if (!kits.containsKey(userId)) {
			kits.put(userId, new YWIMKit(application, userId));
		}
		return kits.get(userId);
	}

	/**
	 * For tests and runs, the one way a message comes in: it reaches the account toUserId, in its
	 * conversation with the message's author, unread until that chat is shown.
	 */
	public static void deliver(String toUserId, YWMessage message) {
		getIMKitInstance(toUserId, null).conversationWith(message.getAuthorUserId()).receive(message);
	}
}

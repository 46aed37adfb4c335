// Stand-in for the Alibaba IM SDK's YWConversation: one account's chat with another user, kept in
// this process's memory (there is no IM server). A message coming in (YWAPI.deliver) is unread
// until the chat screen shows it; a message sent through its sender is the account's own.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/** A chat. */
public class YWConversation {
	private final String userId;
	private final List<YWMessage> messages = new ArrayList<YWMessage>();
	private int unreadCount;
	private Runnable listener;

	/** The chat of the account userId. */
	public YWConversation(String userId) {
		this.userId = userId;
	}

	/** Sends as the account: the message is added to the chat at once. */
	public YWMessageSender getMessageSender() {
		return new YWMessageSender() {
			@Override
			public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
				// timeoutSeconds and callback are ignored and the message is added at once; the
				// SDK sends it to the IM server and reports success or failure to the callback.
				message.setAuthorUserId(userId);
				add(message);
			}
		};
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	/** For the stand-in: a message from the other side, unread until shown. */
	public void receive(YWMessage message) {
		unreadCount++;
		add(message);
	}

	/** For the stand-in's chat screen: all messages, oldest first, which are read from now on. */
	public List<YWMessage> readMessages() {
		unreadCount = 0;
		return messages;
	}

	/** For the stand-in's chat screen: run after each new message; null for none. */
	public void setListener(Runnable listener) {
		this.listener = listener;
	}

	private void add(YWMessage message) {
		messages.add(message);
		if (listener != null) {
			listener.run();
		}
	}
}

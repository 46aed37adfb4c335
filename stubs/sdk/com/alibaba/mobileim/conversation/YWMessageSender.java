// Stand-in for the Alibaba IM SDK's message sender: sends messages into a conversation.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Sends messages into one conversation. */
public interface YWMessageSender {
	void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback);
}

// Stand-in for the Alibaba IM SDK's YWConversation: one chat. There is no IM server, so whoever
// holds a conversation supplies its sender.
package com.alibaba.mobileim.conversation;

/** A chat. */
public interface YWConversation {
	YWMessageSender getMessageSender();
}

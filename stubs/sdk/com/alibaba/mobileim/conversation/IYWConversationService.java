// Stand-in for the Alibaba IM SDK's IYWConversationService: the conversations of one account.
package com.alibaba.mobileim.conversation;

/** An account's conversations. */
public interface IYWConversationService {
	/** The conversation with the user userId of the app appKey; null when there is none. */
	YWConversation getConversationByUserId(String userId, String appKey);
}

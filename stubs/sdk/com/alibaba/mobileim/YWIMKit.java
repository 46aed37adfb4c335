// Stand-in for the Alibaba IM SDK's YWIMKit: the IM kit of one account, which holds its
// conversations and opens the chat screen (the stand-in ui.ChattingActivity).
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.ui.ChattingActivity;

import java.util.HashMap;
import java.util.Map;

/** The IM kit of one account. */
public class YWIMKit {
	private final Context context;
	private final String userId;
	private final Map<String, YWConversation> conversations = new HashMap<String, YWConversation>();

	YWIMKit(Context context, String userId) {
		this.context = context;
		this.userId = userId;
	}

	/** The intent of the chat screen with the user targetUserId of the app appKey. */
	public Intent getChattingActivityIntent(String targetUserId, String appKey) {
		return new Intent(context, ChattingActivity.class).putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, targetUserId)
				.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
	}

	public IYWConversationService getConversationService() {
		return new IYWConversationService() {
			@Override
			public YWConversation getConversationByUserId(String targetUserId, String appKey) {
				return conversations.get(targetUserId);
			}
		};
	}

	/** For the stand-in: the conversation with targetUserId, begun when first needed. */
	public YWConversation conversationWith(String targetUserId) {
		if (!conversations.containsKey(targetUserId)) {
			conversations.put(targetUserId, new YWConversation(userId));
		}
		return conversations.get(targetUserId);
	}
}

// Stand-in for the Alibaba IM SDK's YWIMKit: the IM kit of one account, which opens the chat
// screen. Its chat screen is the plain stand-in ui.ChattingActivity.
package com.alibaba.mobileim;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.ui.ChattingActivity;

/** The IM kit of one account. */
public class YWIMKit {
	private final Context context;

	YWIMKit(Context context) {
		this.context = context;
	}

	/** The intent of the chat screen with the user targetUserId of the app appKey. */
	public Intent getChattingActivityIntent(String targetUserId, String appKey) {
		return new Intent(context, ChattingActivity.class).putExtra(ChattingActivity.EXTRA_TARGET_USER_ID, targetUserId);
	}
}

// Stand-in for the Alibaba IM SDK's IMChattingPageOperateion: the chat-page customisation the app
// subclasses. Every hook answers "use the default" (false, null, 0 or no items).
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;

/** Chat page hooks. */
public class IMChattingPageOperateion {

	public IMChattingPageOperateion(Pointcut pointcut) {
	}

	public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
		return false;
	}

	public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
		return new ArrayList<ReplyBarItem>();
	}

	public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
	}

	public int getFastReplyResId(YWConversation conversation) {
		return 0;
	}

	public boolean onFastReplyClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public int getRecordResId(YWConversation conversation) {
		return 0;
	}

	public boolean onRecordItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	public View getCustomMessageView(Fragment fragment, YWMessage message) {
		return null;
	}

	public void onCustomMessageClick(Fragment fragment, YWMessage message) {
	}

	public void onCustomMessageLongClick(Fragment fragment, YWMessage message) {
	}

	public void onGeoMessageClick(Fragment fragment, YWMessage message) {
	}

	public void onGeoMessageLongClick(Fragment fragment, YWMessage message) {
	}

	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		return false;
	}

	public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
		return false;
	}

	public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
		return null;
	}

	public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
		return null;
	}

	public View getCustomMessageViewWithoutHead(Fragment fragment, YWMessage message, YWConversation conversation) {
		return null;
	}

	public boolean useInCallMode(Fragment fragment, YWMessage message) {
		return false;
	}

	public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
		return null;
	}

	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
		return null;
	}
}

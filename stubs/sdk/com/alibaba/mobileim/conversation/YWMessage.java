// Stand-in for the Alibaba IM SDK's YWMessage: one chat message.
package com.alibaba.mobileim.conversation;

/** A message: its body and its author's user id. */
public class YWMessage {
	private final YWMessageBody messageBody;
	private String authorUserId;

	public YWMessage(YWMessageBody messageBody, String authorUserId) {
		this.messageBody = messageBody;
		this.authorUserId = authorUserId;
	}

	public YWMessageBody getMessageBody() {
		return messageBody;
	}

	public String getAuthorUserId() {
		return authorUserId;
	}

	/** The sender of the conversation sets it. */
	void setAuthorUserId(String authorUserId) {
		this.authorUserId = authorUserId;
	}
}

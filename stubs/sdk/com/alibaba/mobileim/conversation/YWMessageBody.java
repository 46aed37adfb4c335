// Stand-in for the Alibaba IM SDK's message body: the content of a chat message (a text message's
// text; subclasses for custom and location messages).
package com.alibaba.mobileim.conversation;

/** The content of a message. */
public class YWMessageBody {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}

// Stand-in for the Alibaba IM SDK's message body base: the content of a chat message.
package com.alibaba.mobileim.conversation;

/** The content of a message. */
public abstract class YWMessageBody {
}

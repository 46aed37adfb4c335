// Stand-in for the Alibaba IM SDK's YWCustomMessageBody: the content of a custom message, text
// whose form the app defines.
package com.alibaba.mobileim.conversation;

/** The content of a custom message. */
public class YWCustomMessageBody extends YWMessageBody {
}

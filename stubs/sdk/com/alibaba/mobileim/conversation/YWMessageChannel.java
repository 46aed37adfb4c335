// Stand-in for the Alibaba IM SDK's YWMessageChannel: makes messages to send.
package com.alibaba.mobileim.conversation;

/** Message factory. Its author is the sender, so it is left empty until sent. */
public class YWMessageChannel {

	/** A location message. */
	public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
		return new YWMessage(new YWGeoMessageBody(latitude, longitude, address), "");
	}

	/** A text message. */
	public static YWMessage createTextMessage(String text) {
		YWMessageBody body = new YWMessageBody();
		body.setContent(text);
		return new YWMessage(body, "");
	}
}

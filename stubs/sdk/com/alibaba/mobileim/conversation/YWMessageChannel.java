// Stand-in for the Alibaba IM SDK's YWMessageChannel: makes messages to send.
package com.alibaba.mobileim.conversation;

/** Message factory. */
public class YWMessageChannel {

	/** A location message; its author is the sender, so it is left empty until sent. */
	public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
		return new YWMessage(new YWGeoMessageBody(latitude, longitude, address), "");
	}
}

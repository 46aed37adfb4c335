// Stand-in for the Sina Weibo SDK's Utility: helper functions.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Helpers. */
public class Utility {

	/** A new random id. */
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}

// Stand-in for the Umeng social share SDK's UMServiceFactory: hands out the share service.
package com.umeng.socialize.controller;

/** Makes share services. */
public class UMServiceFactory {

	/** A new share service for the given descriptor. */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}

// Stand-in for the Umeng social share SDK's SocializeConfig: the share service's settings.
package com.umeng.socialize.bean;

/** Share service settings. */
public class SocializeConfig {

	/** Has no effect: the stand-in shows no toasts. */
	public void closeToast() {
	}
}

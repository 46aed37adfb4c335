// Stand-in for the Umeng push SDK's IUmengUnregisterCallback: told when push is switched off.
package com.umeng.message;

/** Called once the agent has been disabled. */
public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}

// Stand-in for the Taobao TAE SDK's CallbackContext: takes activity results meant for the SDK's
// own pages. The stand-in opens no pages, so none is ever its own.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

/** Routes activity results to the SDK. */
public class CallbackContext {

	/** Always false: no result belongs to the SDK. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
